/*
 * Validates and posts an evaluation for either a solution or a reward, acting as its own HTTP
 * callback. submit checks the text, then appends the overall score, the text and the matching id
 * to the view's parameter list. It sends that list with this presenter as the callback, whose
 * start and finish drive the loading indicator.
 */
package net.bravevel.zb.presenter;

import android.text.TextUtils;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.List;

import net.bravevel.common.http.core.HttpCallback;
import net.bravevel.common.http.io.StrParam;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.model.api.base.ResultBean;
import net.bravevel.zb.presenter.view.PushJudgeView;
import net.bravevel.zb.utils.ToastUtils;

public class PushJudgePresenter extends HttpCallback<ResultBean> {
    private PushJudgeView mView;

    public PushJudgePresenter(PushJudgeView view) {
        mView = view;
    }

    /**
     * Only text of 1 to 150 characters passes; empty text or, say, 151 characters reports an error
     * through the view and returns false.
     */
    private boolean checkText(String text) {
        if (TextUtils.isEmpty(text))
            mView.error("评价内容不能为空.");
        else if (text.length() > 150)

            mView.error("评价内容最多150字.");
        else
            return true;
        return false;
    }

    public void submit() {
        String text = mView.getJudgeText();
        if (!checkText(text))
            return;
        // The view's list is appended to directly, so it must be a new, modifiable list on each
        // submit or earlier entries would be sent again.
        List<StrParam> params = mView.getJudgeParams();
        params.add(new StrParam("overall", mView.getJudgeOverall()));
        params.add(new StrParam("text", text));
        if (mView.isSolution())
            params.add(new StrParam("solution_id", mView.getJudgeId()));
        else
            params.add(new StrParam("reward_id", mView.getJudgeId()));
        ZbApi.rewardEvaluate(this, params);
    }

    @Override
    public void onFailure(Request request, Response response, Exception e) {
        ToastUtils.showNetWorkError();
    }

    @Override
    public void onSuccess(ResultBean response, int code) {
        if (response.getResult().ok())
            mView.ok();
        else {
            String error = response.getResult().getMessage();
            if (TextUtils.isEmpty(error))
                error = "评价失败";
            mView.error(error);
        }
    }

    @Override
    public void onStart(Request request) {
        super.onStart(request);
        mView.showLoading();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        mView.hideLoading();
    }
}
