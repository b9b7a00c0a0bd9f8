/*
 * Loads a hire listing's detail for the view's hire id, keeps it as the current model and pushes
 * its author, title, base info and comments into the view; it also toggles following the author.
 * load reports loading and the empty view around the request, and on success updates the app's
 * system time from the response before storing the data. follow flips the relation based on the
 * model's current follow flag. On success it writes the returned relation back into whichever
 * model is current at that moment, so it depends on load having set a model with an author.
 */
package net.bravevel.zb.presenter;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.List;

import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.AppModel;
import net.bravevel.zb.model.api.account.UpdateRelationModel;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.base.ResultModel;
import net.bravevel.zb.model.api.hire.HireDetail;
import net.bravevel.zb.model.view.UserJudgeViewModel;
import net.bravevel.zb.model.xml.AccountModel;
import net.bravevel.zb.presenter.view.BaseLoadView;
import net.bravevel.zb.utils.ToastUtils;

public class HireDetailPresenter {
    private View mView;
    /**
     * Replaced on every ok load, including by null; read by follow and getModel.
     */
    private HireDetail mModel;

    public HireDetailPresenter(View view) {
        mView = view;
    }

    public void load() {
        ZbApi.hireDetail(mView.getHireId(), new ZbCallback<ResultModel<HireDetail>>() {

            @Override
            public void onFailure(Request request, Response response, Exception e) {
                super.onFailure(request, response, e);
                mView.showNull();
            }

            @Override
            public void onStart(Request request) {
                super.onStart(request);
                mView.showLoading();
            }

            @Override
            public void onSuccess(ResultModel<HireDetail> response) {
                super.onSuccess(response);
                // The empty view shown here for a failed response can be undone by onFinish when
                // an earlier model with an author is still held.
                if (response == null || !response.ok())
                    mView.showNull();
                else {
                    AppPresenter.updateSystemTime(response.getTime());
                    setData(response.getObj());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideLoading();
                // A failed reload keeps any model already loaded, so the page keeps showing it;
                // a model without an author shows the empty view.
                if (mModel == null || mModel.getAuthor() == null)
                    mView.showNull();
                else mView.hideNull();
            }
        });

    }

    public HireDetail getModel() {
        return mModel;
    }

    public void follow() {
        // Without a loaded author there is no uid to send, so the call is skipped with no
        // feedback.
        if (mModel == null || mModel.getAuthor() == null)
            return;
        User user = mModel.getAuthor();
        AppModel.logDebug(mModel.isFollow() + "'");
        // 取消关注用户: 0
        // 关注用户: 1
        ZbApi.updateUserRelation(user.getUid(),
                mModel.isFollow() ? 0 : 1,
                new ZbCallback<UpdateRelationModel>() {
                    @Override
                    public void onStart(Request request) {
                        super.onStart(request);
                        mView.showOptLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.hideOptLoading();
                    }

                    @Override
                    public void onFailure(Request request, Response response, Exception e) {
                        ToastUtils.showNetWorkError();
                    }

                    @Override
                    public void onSuccess(UpdateRelationModel model) {
                        // A null body, a missing result or a non-ok result all show the same toast
                        // and leave the follow state unchanged.
                        if (model == null || model.getResult() == null ||
                                !model.getResult().ok()) {
                            ToastUtils.showToast("操作失败");
                            return;
                        }
                        // 用返回的关系更新关注状态
                        int relation = model.getRelation();
                        // The author is fetched again because the detail may have been reloaded,
                        // or be gone, while the request was in flight.
                        User user = mModel == null ? null : mModel.getAuthor();
                        if (user != null) {
                            // The follow flag is recomputed from the author after its relation is
                            // set, so the model, the author and the view all follow the server's
                            // answer.
                            user.setRelation(relation);
                            mModel.setFollow(mModel.getAuthor().isFollow());
                            mView.setFollow(mModel.isFollow());
                        }
                    }
                });
    }

    private void setData(HireDetail detail) {
        // The model is stored before the null check, so a null detail clears it and onFinish then
        // shows the empty view.
        mModel = detail;
        if (detail == null)
            return;
        // Author
        User user = detail.getAuthor();
        if (user == null)
            mView.showNull();
        else {
            // A null name or portrait becomes an empty string; the verified flag is set by either
            // company or personal certification.
            mView.setUser(user.getName() == null ? "" : user.getName(),
                    user.getPortrait() == null ? "" : user.getPortrait(),
                    user.isOpenSourceAuthor(),
                    user.isCompanyCert() || user.isPersonCert(),
                    user.getCreditRate(),
                    user.getLevel().getRate());
            // When the author's uid equals the logged-in account id, the follow control is hidden
            // instead of being set.
            if (AccountModel.getAccountId() == user.getUid())
                mView.hideOpt();
            else
                mView.setFollow(mModel.isFollow());

            // Title
            mView.setUser(detail.getPosition(),
                    detail.getCompany(),
                    detail.getExperience(),
                    detail.getArea(),
                    detail.getStars(), detail.getPrice());
            // BaseInfo
            String skill = detail.getSkillStr();
            // Each nullable text field is replaced by an empty string before it reaches the view.
            mView.setBaseInfo(detail.getDescription() == null ? "" : detail.getDescription(),
                    skill == null ? "" : skill,
                    detail.getAvailableDuring() == null ? "" : detail.getAvailableDuring(),
                    detail.getAvailableArea() == null ? "" : detail.getAvailableArea(),
                    detail.getProjectExperience() == null ? "" : detail.getProjectExperience());
            // Judge
            mView.setJudge(detail.getCommentCount(), detail.getComments());
        }
    }


    /**
     * The two setUser overloads are told apart by their parameter types: one takes the author's
     * identity and ratings, the other the listing's title fields.
     */
    public interface View extends BaseLoadView {
        long getHireId();

        void setUser(String name, String url, boolean isMaster, boolean isAuth,
                     float creditRate, int masterLevel);

        void setFollow(boolean isFollow);

        void hideOpt();

        void setUser(String position, String company, String exp, String location,
                     float star, double price);

        void setBaseInfo(String description, String skill, String available,
                         String location, String experience);

        void setJudge(int count, List<UserJudgeViewModel> judges);

        void showOptLoading();

        void hideOptLoading();
    }
}
