/*
 * An empty subclass of BaseModel that adds no fields or methods of its own.
 */
package net.bravevel.zb.model.api.opus;

import net.bravevel.zb.model.api.base.BaseModel;

public class Project extends BaseModel {
}
