/*
 * Callbacks for querying a user by text and updating a listed relation.
 */
package net.bravevel.zb.presenter.view;

public interface AddContactsView {

    void queryUser(String text);

    void updateRelation(int position, int relation);
}
