/*
 * A list view of contact items that adds nothing to the base list contract.
 */
package net.bravevel.zb.presenter.view;

import net.bravevel.zb.model.view.ContactViewModel;

public interface ContactsView extends BaseListView<ContactViewModel> {

}
