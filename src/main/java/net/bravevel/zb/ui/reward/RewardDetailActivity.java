/*
 * Shows one reward by id and drives the actions on it. show() passes only the id, initBundle
 * accepts only a positive id, initData starts load(), and each successful load stores the Reward
 * and redraws through setContent(). Apply, cancel, collect and pay end in a reload through the
 * shared reloadOnOk() callback, and evaluation reloads through onActivityResult, so the screen
 * follows the server after each change. Tabs are built once, on the first successful load, and the
 * applicants tab is added only for the owner. Sharing runs through a SharePresenter that reads
 * this activity's share getters.
 */
package net.bravevel.zb.ui.reward;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.MessageFormat;
import java.util.List;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.RewardManagerApplyUserAdapter;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.ViewPageInfo;
import net.bravevel.zb.model.api.base.ResultBean;
import net.bravevel.zb.model.api.base.ResultModel;
import net.bravevel.zb.model.api.message.Bench;
import net.bravevel.zb.model.api.message.Message;
import net.bravevel.zb.model.api.reward.ApplyRequire;
import net.bravevel.zb.model.api.reward.ApplyRewardInfo;
import net.bravevel.zb.model.api.reward.Reward;
import net.bravevel.zb.model.api.reward.RewardBestSolutionUser;
import net.bravevel.zb.model.view.BenchViewModel;
import net.bravevel.zb.model.xml.AccountModel;
import net.bravevel.zb.presenter.SharePresenter;
import net.bravevel.zb.presenter.view.ShareView;
import net.bravevel.zb.ui.account.LoginActivity;
import net.bravevel.zb.ui.base.BaseViewPageActivity;
import net.bravevel.zb.ui.chat.ChatActivity;
import net.bravevel.zb.ui.user.UserDetailActivity;
import net.bravevel.zb.ui.widget.EmptyLayout;
import net.bravevel.zb.utils.ActivityUtils;
import net.bravevel.zb.utils.DateUtils;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.ToastUtils;
import net.bravevel.zb.utils.ZbUtils;

/**
 * 悬赏详情：悬赏的内容，申请或取消申请、收藏、分享；页签为方案、评论，发布者另有报名者；
 * 发布者在最佳方案的作者上付赏金和评价
 */
public class RewardDetailActivity extends BaseViewPageActivity implements ShareView,
        RewardManagerApplyUserAdapter.Callback {
    private static final String BUNDLE_KEY_ID = "bundle_key_id";
    private static final String BUNDLE_KEY_REWARD = "bundle_key_reward";
    /** 分享菜单：复制链接不是 ShareView 的类型，记为 0 */
    private static final String[] SHARE_NAMES = {"更多", "发给好友", "复制链接", "微信好友", "微信朋友圈", "新浪微博", "QQ"};
    /**
     * Must keep the same length and order as SHARE_NAMES, because the chosen dialog position
     * indexes both; e.g. picking the fourth name reads TYPE_WX.
     */
    private static final int[] SHARE_TYPES = {TYPE_MORE, TYPE_FRIEND, 0, TYPE_WX, TYPE_WXF, TYPE_WB, TYPE_QQ};

    private long mId;
    /**
     * Null until the first successful load; the load callbacks use this to choose between
     * full-screen states and a toast.
     */
    private Reward mReward;
    private EmptyLayout mEmptyLayout;
    private RewardManagerApplyUserAdapter mBestAdapter;
    private SharePresenter mSharePresenter;
    /**
     * Set from the chosen menu entry just before share() and returned by getShareType, so the
     * presenter sees the latest choice.
     */
    private int mShareType;
    /**
     * Keeps setContent from adding the tabs again on a reload.
     */
    private boolean mHasTabs;

    public static void show(Context context, long id) {
        context.startActivity(new Intent(context, RewardDetailActivity.class).putExtra(BUNDLE_KEY_ID, id));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reward_detail;
    }

    @Override
    protected List<ViewPageInfo> getViewPageInfos() {
        // 页签在悬赏加载后添加
        return null;
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        // A null bundle or a missing key both give 0, so the result is true only for a positive
        // id.
        mId = bundle == null ? 0 : bundle.getLong(BUNDLE_KEY_ID, 0);
        return mId > 0;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("悬赏详情");
        mEmptyLayout = findView(R.id.el_tip);
        // The empty layout doubles as a retry button for the loading, error and no-data states.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        findView(R.id.tv_author).setOnClickListener(this);
        findView(R.id.bt_apply).setOnClickListener(this);
        findView(R.id.bt_collect).setOnClickListener(this);
        findView(R.id.bt_share).setOnClickListener(this);
        // The activity is both context and row callback, receiving onPayClick and onEvaluateClick
        // from the best-solution rows.
        mBestAdapter = new RewardManagerApplyUserAdapter(this, this);
        ((ListView) findView(R.id.lv_best_solution)).setAdapter(mBestAdapter);
        mSharePresenter = new SharePresenter(this);
    }

    @Override
    public void initData() {
        super.initData();
        load();
    }

    private void load() {
        ZbApi.rewardDetail(mId, new ZbCallback<Reward>() {
            @Override
            public void onStart(Request request) {
                super.onStart(request);
                // Only the first load blanks the screen with the loading state; reloads after an
                // action keep the current content visible.
                if (mReward == null)
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {
                // A failed first load shows the error layout, which retries on tap; a failed
                // reload only toasts and keeps the old content.
                if (mReward == null)
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                else
                    ToastUtils.showNetWorkError();
            }

            @Override
            public void onSuccess(Reward reward) {
                // 悬赏不存在时没有作者
                if (reward == null || reward.getAuthor() == null) {
                    // A null body and a reward without an author both show no-data and leave
                    // mReward as it was.
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    return;
                }
                mReward = reward;
                // Clears any loading or error state before the content is drawn.
                mEmptyLayout.dismiss();
                setContent();
            }
        });
    }

    private boolean isOwner() {
        // True only when logged in and the author's uid equals the account id; needs mReward to be
        // loaded.
        return AccountModel.isLogin() && mReward.getAuthor().getUid() == AccountModel.getAccountId();
    }

    private void setContent() {
        // {0} takes the state text and {1} the name, e.g. state "open" and name "Logo" give
        // "[open] Logo".
        setText(R.id.tv_title, MessageFormat.format("[{0}] {1}", mReward.getStateStr(), mReward.getName()));
        setText(R.id.tv_budget, "￥" + ZbUtils.formatMoney(mReward.getBudget()));
        setText(R.id.tv_desc, mReward.getDescription());
        setText(R.id.tv_skill, MessageFormat.format(getString(R.string.cont_reward_skill),
                TextUtils.isEmpty(mReward.getSkills()) ? getString(R.string.label_cont_no) : mReward.getSkills()));
        setText(R.id.tv_author, MessageFormat.format(getString(R.string.cont_reward_author), mReward.getAuthor().getName()));
        setText(R.id.tv_apply_count, MessageFormat.format(getString(R.string.cont_reward_participant_num), mReward.getApplyNum()));
        setText(R.id.tv_create_time, MessageFormat.format(getString(R.string.cont_reward_publish),
                DateUtils.friendlyDate(mReward.getCreateTime())));
        setText(R.id.tv_period, MessageFormat.format(getString(R.string.cont_reward_delivery_time), mReward.getPeriod()));
        setText(R.id.bt_collect, mReward.isFavorite() ? "已收藏" : "收藏");

        // Computed once and reused for the apply button, the best-solution list and the applicants
        // tab.
        boolean owner = isOwner();
        if (owner) {
            // The owner never sees the apply button; everyone else, logged out included, sees
            // apply or cancel according to isApply.
            setGone(R.id.bt_apply);
        } else {
            setVisibility(R.id.bt_apply);
            setText(R.id.bt_apply, mReward.isApply() ? "取消申请" : "申请");
        }
        // 发布者在中标的方案作者上付款、评价
        mBestAdapter.clear();
        // Shown only to the owner and only when the list is non-null and non-empty; in every other
        // case the list view is gone.
        if (owner && mReward.getBestSolutionUsers() != null && !mReward.getBestSolutionUsers().isEmpty()) {
            mBestAdapter.addItem(mReward.getBestSolutionUsers());
            setVisibility(R.id.lv_best_solution);
        } else {
            setGone(R.id.lv_best_solution);
        }

        // The tabs get the Reward from the first load, and ownership for the applicants tab is
        // judged only then; later reloads do not rebuild them.
        if (!mHasTabs) {
            mHasTabs = true;
            Bundle args = new Bundle();
            // Stored under the key RewardCommentFragment and RewardApplyUserFragment read back.
            args.putSerializable(BUNDLE_KEY_REWARD, mReward);
            addFragment("方案", "reward_solution", RewardSolutionFragment.class, args);
            addFragment("评论", "reward_comment", RewardCommentFragment.class, args);
            if (owner)
                addFragment("报名", "reward_apply", RewardApplyUserFragment.class, args);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_author:
                UserDetailActivity.show(this, mReward.getAuthor().getUid());
                break;
            case R.id.bt_apply:
                // Logged-out users go to login; otherwise isApply picks between a confirmed cancel
                // and the apply dialog.
                if (!AccountModel.isLogin())
                    ActivityUtils.showActivity(this, LoginActivity.class);
                else if (mReward.isApply())
                    DialogHelp.getConfirmDialog(this, "确定取消申请该悬赏？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sent only after the confirm button, and on success the reload
                            // refreshes the button text.
                            ZbApi.cancelApplyReward(mId, reloadOnOk());
                        }
                    }).show();
                else
                    showApplyDialog();
                break;
            case R.id.bt_collect:
                // Logged-out users go to login; otherwise isFavorite picks remove or add, and the
                // label follows after the reload.
                if (!AccountModel.isLogin())
                    ActivityUtils.showActivity(this, LoginActivity.class);
                else if (mReward.isFavorite())
                    ZbApi.deleteCollect(mId, reloadOnOk());
                else
                    ZbApi.addCollect(mId, 36, reloadOnOk());
                break;
            case R.id.bt_share:
                DialogHelp.getSelectDialog(this, SHARE_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position indexes SHARE_TYPES; 0 copies the link at once, while any
                        // other type is kept for getShareType before share() runs.
                        mShareType = SHARE_TYPES[which];
                        if (mShareType == 0) {
                            mSharePresenter.copyLink();
                            ToastUtils.showToast("链接已复制");
                        } else {
                            mSharePresenter.share();
                        }
                    }
                }).show();
                break;
            default:
                // Ids not handled here fall through to the base class's click handling.
                super.onClick(v);
        }
    }

    /** 申请：理由、预计完成时间、是否允许查看手稿，并列出悬赏的申请要求 */
    private void showApplyDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_reward_apply, null);
        final EditText desc = (EditText) view.findViewById(R.id.et_apply_desc);
        final EditText time = (EditText) view.findViewById(R.id.et_scheduled_time);
        final CheckBox allowLook = (CheckBox) view.findViewById(R.id.cb_allow_look);
        ((TextView) view.findViewById(R.id.tv_apply_require)).setText(getRequireText(mReward.getApplyRequire()));
        DialogHelp.getCustomDialog(this, view, "申请悬赏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Fields are read only when the positive button is pressed; the allow-look flag is
                // sent as 1 when checked and 0 otherwise.
                ApplyRewardInfo info = new ApplyRewardInfo();
                info.reward_id = mId;
                info.description = desc.getText().toString();
                info.scheduledTime = time.getText().toString();
                info.is_allow_look = allowLook.isChecked() ? 1 : 0;
                // Success reloads the reward, so the button follows the server's isApply.
                ZbApi.applyReward(info, reloadOnOk());
            }
        }, null).show();
    }

    /**
     * Appends a space-led text for each requirement that is set; e.g. phone binding and level 3,
     * with the rates at 0, give "申请要求: 绑定手机 等级不低于3".
     */
    private static String getRequireText(ApplyRequire require) {
        StringBuilder text = new StringBuilder();
        // Numeric requirements count only when above 0; a null require, or one with nothing set,
        // gives "申请要求: 无".
        if (require != null) {
            if (require.isRequire_phone())
                text.append(" 绑定手机");
            if (require.isRequire_realname())
                text.append(" 实名认证");
            if (require.getRequire_level() > 0)
                text.append(" 等级不低于").append(require.getRequire_level());
            if (require.getRequire_good_rate() > 0)
                text.append(" 好评率不低于").append(require.getRequire_good_rate());
            if (require.getRequire_credit_rate() > 0)
                text.append(" 信用不低于").append(require.getRequire_credit_rate());
        }
        return "申请要求:" + (text.length() == 0 ? " 无" : text.toString());
    }

    /** 操作的结果提示出来，成功时重新加载悬赏 */
    private ZbCallback<ResultBean> reloadOnOk() {
        // Each call makes a fresh callback. A null body does nothing; otherwise the server message
        // is always toasted and only an ok result reloads the reward.
        return new ZbCallback<ResultBean>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {
                ToastUtils.showNetWorkError();
            }

            @Override
            public void onSuccess(ResultBean bean) {
                if (bean == null)
                    return;
                ToastUtils.showToast(bean.getResult().getMessage());
                if (bean.getResult().ok())
                    load();
            }
        };
    }

    @Override
    public void onPayClick(final RewardBestSolutionUser item) {
        // The confirm text names the best-solution author and the formatted price; the buy request
        // carries only the reward id mId, not any id from this row.
        DialogHelp.getConfirmDialog(this, MessageFormat.format("确定向{0}支付赏金{1}元？",
                item.getBestSolutionUser().getName(), ZbUtils.formatMoney(item.getPrice())),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ZbApi.rewardBuy(mId, reloadOnOk());
                    }
                }).show();
    }

    @Override
    public void onEvaluateClick(View v, RewardBestSolutionUser item) {
        // The evaluate screen gets the solution id and a flag marking it as a solution, and it is
        // started for a result so onActivityResult can reload.
        Bundle bundle = new Bundle();
        bundle.putLong(RewardEvaluateActivity.BUNDLE_ID, item.getSolutionId());
        bundle.putBoolean(RewardEvaluateActivity.BUNDLE_IS_SOLUTION, true);
        ActivityUtils.showActivityForResult(this, RewardEvaluateActivity.class, bundle,
                RewardEvaluateActivity.BUNDLE_RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the request code matches the evaluate request and the result is
        // RESULT_OK; any other return is left to the base handling.
        if (requestCode == RewardEvaluateActivity.BUNDLE_RESULT_CODE && resultCode == RESULT_OK)
            load();
    }

    @Override
    public String getShareTitle() {
        // Title and summary come from the loaded reward's name and description.
        return mReward.getName();
    }

    @Override
    public String getShareUrl() {
        // Built from mId alone, so it does not depend on the loaded reward.
        return "http://www.crowdsource.example/reward/detail_" + mId;
    }

    @Override
    public int getShareType() {
        return mShareType;
    }

    @Override
    public String getShareSummary() {
        return mReward.getDescription();
    }

    @Override
    public Bitmap getShareImg() {
        // No image is supplied with shares.
        return null;
    }

    @Override
    public android.app.Activity getActivity() {
        return this;
    }

    /** 发给好友：从最近的会话里选一位，发到和他的聊天里 */
    @Override
    public void shareToFriend(final String message) {
        if (!AccountModel.isLogin()) {
            ActivityUtils.showActivity(this, LoginActivity.class);
            return;
        }
        // Bench.getAll(20) supplies the candidates; an empty list toasts and stops before any
        // dialog.
        List<Bench> benches = Bench.getAll(20);
        if (benches.isEmpty()) {
            ToastUtils.showToast("还没有可以分享的好友");
            return;
        }
        // Both arrays are filled in the same order, so the dialog's position picks the matching
        // friend.
        final BenchViewModel[] friends = new BenchViewModel[benches.size()];
        String[] names = new String[friends.length];
        for (int i = 0; i < friends.length; i++) {
            friends[i] = new BenchViewModel(benches.get(i));
            names[i] = friends[i].getUserName();
        }
        DialogHelp.getSelectDialog(this, names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final BenchViewModel friend = friends[which];
                // The message goes to the chosen user's id. An ok result opens the chat with that
                // user, a non-ok result toasts the server message, and a null result does nothing.
                ZbApi.sendSampleMsg(friend.getUserId(), message, new ZbCallback<ResultModel<Message>>() {
                    @Override
                    public void onFailure(Request request, Response response, Exception e) {
                        ToastUtils.showNetWorkError();
                    }

                    @Override
                    public void onSuccess(ResultModel<Message> result) {
                        if (result != null && result.ok())
                            ChatActivity.show(RewardDetailActivity.this, friend.getUserId(), friend.getUserName());
                        else if (result != null)
                            ToastUtils.showToast(result.getMessage());
                    }
                });
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only set in initWidget, hence the null check before destroy.
        if (mSharePresenter != null)
            mSharePresenter.destroy();
    }
}
