/*
 * Fixes the item callback's model type to contact list entries.
 */
package net.bravevel.zb.adapter.callback;

import net.bravevel.zb.model.view.ContactViewModel;

public interface ContactsAdapterCallback extends BaseAdapterCallback<ContactViewModel> {
}
