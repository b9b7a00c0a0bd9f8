/*
 * Loads the contact list, gives each contact a sort letter and an initials string, sorts it and
 * hands it to the view's data observable. refresh shows loading first. On finish, whether or not
 * the request succeeded, it hides loading, toggles the empty view by the current data set size and
 * notifies the observable. A failed request only logs, so the previous data set stays and decides
 * the empty view.
 */
package net.bravevel.zb.presenter;

import android.util.Log;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.view.ContactViewModel;
import net.bravevel.zb.presenter.view.ContactsView;
import net.bravevel.zb.utils.CharacterParser;

/***
 * 通讯录数据加载
 */
public class ContactsPresenter {


    private static final String TAG = ContactsPresenter.class.getName();
    private ContactsView mView;

    public ContactsPresenter(ContactsView view) {
        mView = view;
    }


    public void refresh() {
        mView.showLoading();
        ZbApi.getContacts(new ZbCallback<List<ContactViewModel>>() {


            @Override
            public void onFailure(Request request, Response response, Exception e) {
                Log.e(TAG, e.toString());
            }

            @Override
            public void onSuccess(List<ContactViewModel> response) {
                setData(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideLoading();
                if (mView.getDataObservable().getDataSet().size()>0){
                    mView.hideNull();
                } else {
                    mView.showNull();
                }
                mView.getDataObservable().notifyDataSetChanged();
            }
        });
    }

    private void setData(List<ContactViewModel> models) {
        fillData(models);
        // Sorting runs after fillData because the comparator reads the sort letters that fillData
        // sets; the sorted list itself becomes the data set.
        Collections.sort(models, new PinyinComparator());
        mView.getDataObservable().setDataSet(models);
    }

    private void fillData(List<ContactViewModel> models) {
        for (ContactViewModel contact : models) {
            if (contact != null && contact.getName() != null) {
                // Takes the first character of the spelling CharacterParser returns and
                // upper-cases it, e.g. a spelling starting with "z" gives "Z"; substring(0, 1)
                // needs the spelling to have at least one character.
                String sortString = CharacterParser.getInstance().getSelling(contact.getName()).substring(0, 1).toUpperCase();
                // Contacts whose utype is "1" are grouped under the star whatever their spelling,
                // and the comparator puts that group first.
                if ("1".equals(contact.getUtype())) {
                    contact.setSortLetters("☆");
                } else {
                    // Only a single ASCII letter is kept as the key; digits, symbols or any other
                    // character fall into the "#" group.
                    if (sortString.matches("[A-Za-z]")) {
                        contact.setSortLetters(sortString);
                    } else {
                        contact.setSortLetters("#");
                    }
                }
                contact.setSuoxie(CharacterParser.getFirstSpell(contact.getName()));
            }
        }
    }


    public class PinyinComparator implements Comparator<ContactViewModel> {

        @Override
        public int compare(ContactViewModel o1, ContactViewModel o2) {
            // Order is star first, then letters alphabetically, then "#"; equal keys give 0.
            // Entries left without sort letters would throw here.
            if (o1.getSortLetters().equals(o2.getSortLetters()))
                return 0;
            int compare = -1;
            if (!o1.getSortLetters().equals("☆")) {
                if (o2.getSortLetters().equals("☆") || o1.getSortLetters().equals("#")) {
                    compare = 1;
                } else if (!o2.getSortLetters().equals("#")) {
                    compare = o1.getSortLetters().compareTo(o2.getSortLetters());
                }
            }
            return compare;
        }

    }
}
