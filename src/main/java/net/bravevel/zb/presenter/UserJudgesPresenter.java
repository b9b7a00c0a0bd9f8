/*
 * Loads one user's judges from ZbApi into the view's data set and drives the loading and empty
 * indicators around the request. The loading indicator is shown before the request and hidden in
 * onFinish. onFinish then picks the empty or filled state from the data set's size and refreshes
 * the list.
 */
package net.bravevel.zb.presenter;

import android.util.Log;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.List;

import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.AppModel;
import net.bravevel.zb.model.view.UserJudgeViewModel;
import net.bravevel.zb.presenter.view.UserJudgesView;

public class UserJudgesPresenter {
    private static final String TAG = UserJudgesPresenter.class.getName();
    private UserJudgesView mView;

    public UserJudgesPresenter(UserJudgesView view) {
        this.mView = view;
    }
    public void load(long hisId) {
        mView.showLoading();
        ZbApi.getUserJudges(hisId, 0, new ZbCallback<List<UserJudgeViewModel>>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {
                // Failures are only logged, and only in debug builds. The data set is left as it
                // was, so onFinish judges emptiness from the earlier data.
                if (AppModel.isDebug()) {
                    Log.e(TAG, e.toString());
                }
            }

            @Override
            public void onSuccess(List<UserJudgeViewModel> response) {

                setData(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                mView.hideLoading();
                if (mView.getDataObservable().getDataSet().size() > 0)
                    mView.hideNull();
                else
                    mView.showNull();

                mView.getDataObservable().notifyDataSetChanged();
            }
        });
    }

    private void setData(List<UserJudgeViewModel> models) {
        mView.getDataObservable().setDataSet(models);
    }
}
