/*
 * Pages through one reward's comments and posts new ones from an input at the bottom. Tapping a
 * comment makes it the reply target and changes the hint. The send button first sends logged-out
 * users to login, then posts the text with the reward id and the target's id. On an ok result the
 * target, text and hint are reset, and the list is cleared and reloaded from page 0.
 */
package net.bravevel.zb.ui.reward;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.CommonAdapter;
import net.bravevel.zb.adapter.RewardCommentAdapter;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.base.ResultBean;
import net.bravevel.zb.model.api.reward.Reward;
import net.bravevel.zb.model.api.reward.RewardComment;
import net.bravevel.zb.model.xml.AccountModel;
import net.bravevel.zb.ui.account.LoginActivity;
import net.bravevel.zb.ui.base.BaseListFragment;
import net.bravevel.zb.utils.ActivityUtils;
import net.bravevel.zb.utils.ToastUtils;

/**
 * 悬赏的评论：点一条评论即回复它，底部的输入框发表
 */
public class RewardCommentFragment extends BaseListFragment<RewardComment> {
    private Reward mReward;
    /**
     * Kept from getAdapter so a successful post can empty the rows before the reload.
     */
    private RewardCommentAdapter mAdapter;
    /**
     * Null means a plain comment; itemClick sets it and an ok post clears it.
     */
    private RewardComment mReplyTo;
    private EditText mInput;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reward_comment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mReward = (Reward) bundle.getSerializable("bundle_key_reward");
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mInput = findView(R.id.et_comment);
        findView(R.id.bt_send).setOnClickListener(this);
    }

    @Override
    protected void requiredData() {
        ZbApi.rewardComment(mReward.getId(), currentPage, mHttpCallback);
    }

    @Override
    protected CommonAdapter<RewardComment> getAdapter() {
        mAdapter = new RewardCommentAdapter(getActivity());
        return mAdapter;
    }

    @Override
    protected void itemClick(RewardComment item) {
        // A later tap on another comment simply replaces the target and the hint.
        mReplyTo = item;
        mInput.setHint("回复 " + item.getAuthor().getName());
    }

    @Override
    protected Class<RewardComment> getParseClass() {
        return RewardComment.class;
    }

    @Override
    protected String getNoDataMes() {
        return "暂无评论";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.bt_send)
            return;
        if (!AccountModel.isLogin()) {
            ActivityUtils.showActivity(getActivity(), LoginActivity.class);
            return;
        }
        // The reply id is 0 with no target; e.g. after tapping a comment with id 57, it is 57.
        ZbApi.pubRewardComment(mReward.getId(), mReplyTo == null ? 0 : mReplyTo.getId(),
                mInput.getText().toString(), new ZbCallback<ResultBean>() {
                    @Override
                    public void onFailure(Request request, Response response, Exception e) {
                        ToastUtils.showNetWorkError();
                    }

                    @Override
                    public void onSuccess(ResultBean bean) {
                        // A null reply is dropped with no toast and no reset.
                        if (bean == null)
                            return;
                        ToastUtils.showToast(bean.getResult().getMessage());
                        if (bean.getResult().ok()) {
                            mReplyTo = null;
                            mInput.setText("");
                            mInput.setHint("发表评论");
                            // 重新加载第一页
                            mAdapter.clear();
                            // Page 0 with an empty adapter makes requiredData fetch the first page
                            // again, so the rows hold only freshly loaded data.
                            currentPage = 0;
                            requiredData();
                        }
                    }
                });
    }
}
