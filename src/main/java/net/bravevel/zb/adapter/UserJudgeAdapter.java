/*
 * Recycler-style adapter for hire-judge items: every view type inflates item_list_hire_judge, each
 * bind hands the view model and the callback's image loader to UserJudgesHolder, and item clicks
 * do nothing here.
 */
package net.bravevel.zb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.callback.UserJudgesAdapterCallback;
import net.bravevel.zb.adapter.holder.UserJudgesHolder;
import net.bravevel.zb.model.view.UserJudgeViewModel;
import net.bravevel.zb.presenter.view.DataObservable;

public class UserJudgeAdapter extends BasePresenterAdapter<UserJudgeViewModel, UserJudgesHolder> {

    public UserJudgeAdapter(UserJudgesAdapterCallback callback) {
        super(callback);
    }

    @Override
    public UserJudgesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_hire_judge,
                parent, false);

        return new UserJudgesHolder(v);
    }

    @Override
    protected void onItemBindModel(UserJudgeViewModel model, UserJudgesHolder holder, int position) {
        // The image loader is fetched from mCallback on every bind rather than kept in a field.
        holder.setModel(model, mCallback.getImgLoader());
    }

    @Override
    protected void onItemSetOnClick(View itemView, int position) {

    }

    /**
     * Returns the adapter itself as the observable for its list data.
     */
    @Override
    public DataObservable<UserJudgeViewModel> getDataObservable() {
        return this;
    }
}
