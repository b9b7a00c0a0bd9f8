/*
 * Empty Serializable base for API models that, unlike BaseDbModel, do not extend the ActiveAndroid
 * Model.
 */
package net.bravevel.zb.model.api.base;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
