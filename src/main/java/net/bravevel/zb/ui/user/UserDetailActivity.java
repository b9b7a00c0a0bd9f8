/*
 * Shows one user's profile, found by numeric id or by name, and lets the viewer follow, message,
 * or open that user's reviews, works and rewards. initBundle picks up the id or name. initData
 * draws any cached copy at once and then always asks the server, and the reply goes through parser
 * into mHisUser, the cache and setContent, which fills the views. mHisUser is the shared state: it
 * stays null until the cache or server supplies it, and click actions do nothing until then. The
 * follow flow reads and rewrites its relation value, which keeps the button label and the next
 * request in step.
 */
package net.bravevel.zb.ui.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.MessageFormat;

import net.bravevel.common.ui.widget.FlowLayout;
import net.bravevel.zb.R;
import net.bravevel.zb.cache.UserCache;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.account.UpdateRelationModel;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.ui.chat.ChatActivity;
import net.bravevel.zb.ui.widget.EmptyLayout;
import net.bravevel.zb.utils.ActivityUtils;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.ToastUtils;

public class UserDetailActivity extends BaseBackActivity {
    /**
     * These are the extras read by initBundle; each show overload puts exactly one of them, so the
     * page is looked up either by id or by name.
     */
    public static final String KEY_ID = "his_id";
    public static final String KEY_NAME = "his_name";

    public static void show(Context activity, long id) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ID, id);
        ActivityUtils.showActivity(activity, UserDetailActivity.class, bundle);
    }

    public static void show(Context activity, String name) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_NAME, name);
        ActivityUtils.showActivity(activity, UserDetailActivity.class, bundle);
    }

    /**
     * Filled from UserCache or from the server reply; every view update and click action reads
     * from it.
     */
    private User mHisUser;
    private String mHisName;

    @Bind(R.id.emptylayout)
    EmptyLayout mEmptyLayout;

    @Bind(R.id.userdetail_layout_flow)
    FlowLayout mLayoutSkill;

    @Bind(R.id.userdetail_tv_nick)
    TextView mTvName;

    @Bind(R.id.userdetail_avatar)
    ImageView mImgAvatar;

    @Bind(R.id.userdetail_tv_local)
    TextView mTvLocal;

    @Bind(R.id.img_leave)
    ImageView mImgLeave;

    @Bind(R.id.tv_good)
    TextView mTvGood;

    @Bind(R.id.tv_credit)
    TextView mTvCredit;

    @Bind(R.id.userdetail_desc)
    TextView mTvDesc;

    @Bind(R.id.tv_mobile_phone)
    TextView mTvPhone;

    @Bind(R.id.btn_gz)
    Button mBtnFollow;

    @Bind(R.id.tv_pj)
    TextView mTvJudge;

    @Bind(R.id.tv_zp)
    TextView mTvWork;

    @Bind(R.id.tv_xs)
    TextView mTvReward;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userdetail;
    }

    /**
     * Zero means no id was supplied; the value is still passed to the server request as is,
     * together with mHisName.
     */
    private long mHisId = 0;

    @Override
    protected boolean initBundle(Bundle bundle) {
        mHisId = bundle.getLong(KEY_ID, 0);
        mHisName = bundle.getString(KEY_NAME);
        // The result is true only when there is something to look up by. Opening by the name "abc"
        // gives id 0 and true; an empty bundle gives false.
        return mHisId != 0 || !TextUtils.isEmpty(mHisName);
    }

    @Override
    public void initData() {
        super.initData();
        if (mHisName != null) setTitle(mHisName);
        else setTitle("个人信息");
        // Only a positive id is used as a cache key. A cache miss leaves mHisUser null, which
        // setContent ignores, so the screen waits for doHttp.
        if (mHisId > 0) {
            mHisUser = UserCache.get(mHisId);
            setContent();
        }
        // The request runs even after a cache hit, so cached data is shown first and then replaced
        // by the server copy.
        doHttp();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // A tap on the error or empty layout reruns the same request, which is the only retry
        // after a failure.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doHttp();
            }
        });
    }

    private void doHttp() {
        ZbApi.getUserInformation(mHisId, mHisName, new ZbCallback<User>() {
            @Override
            public void onFailure(Request request,
                                  Response response, Exception e) {
                // Failure only switches the empty layout to its network error state; mHisUser
                // keeps whatever the cache gave.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }

            @Override
            public void onSuccess(User user) {
                // parser stores the user and hides the empty layout only when the reply is
                // non-null; a null reply shows the no-data layout and is not cached.
                if (parser(user)) {
                    UserCache.put(user);
                    try {
                        // Any exception while filling the views switches to the no-data state,
                        // even though the user has already been cached by then.
                        setContent();
                    } catch (Exception e) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }

                }
            }
        });
    }

    private boolean parser(User user) {
        if (user == null) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            return false;
        } else {
            mEmptyLayout.dismiss();
            mHisUser = user;
            return true;
        }
    }


    private void setContent() {
        if (mHisUser != null) {
            String[] skills;
            // A null expertise becomes one empty entry, which the loop draws as a single
            // placeholder tag.
            if (mHisUser.getExpertise() == null) {
                skills = new String[]{""};
            } else {
                // split drops trailing empty entries but keeps inner ones. For example, "java,,ui"
                // gives three tags, the middle one showing 无 with no background or padding, while
                // "java," gives just one tag.
                skills = mHisUser.getExpertise().split(",");
            }
            // Clearing first keeps tags from piling up, since setContent runs twice when the cache
            // is hit.
            mLayoutSkill.removeAllViews();
            for (String sillString : skills) {
                TextView tag = (TextView) View.inflate(aty, R.layout.item_userdetail_skill, null);
                if (TextUtils.isEmpty(sillString)) {
                    sillString = "无";
                    tag.setBackgroundDrawable(null);
                    tag.setPadding(0, 0, 0, 0);
                }
                tag.setText(sillString);
                mLayoutSkill.addView(tag);
            }

            setImageFromNet(mImgAvatar,
                    mHisUser.getPortrait(), R.drawable.bg_head);
            // The level image is set only when both the level and its picture exist; otherwise
            // mImgLeave keeps whatever it showed before.
            if (mHisUser.getLevel() != null
                    && mHisUser.getLevel().getPic() != null) {
                setImageFromNet(mImgLeave,
                        mHisUser.getLevel().getPic());
            }
            setText(mTvName, mHisUser.getName(), "无");
            setText(mTvLocal, mHisUser.getLocation(), "无");
            mTvGood.setText(MessageFormat.format("好评度: {0}%", mHisUser.getGoodRate()));
            mTvCredit.setText(MessageFormat.format("诚信度: {0}%", mHisUser.getCreditRate()));
            if (TextUtils.isEmpty(mHisUser.getDesc())) {
                mTvDesc.setText("无");
            } else {
                mTvDesc.setText(mHisUser.getDesc());
            }
            // The number is shown only when isBindPhone is true; otherwise the placeholder appears
            // even if a number is present.
            if (mHisUser.isBindPhone()) {
                mTvPhone.setText(mHisUser.getMobilePhone());
            } else {
                mTvPhone.setText("无");
            }

            updateFollowStatus(mHisUser.getRelation());
            // The layout is dismissed here as well because the cached path reaches setContent
            // without passing through parser.
            mEmptyLayout.dismiss();
        }
    }

    @OnClick({R.id.btn_msg, R.id.tv_pj, R.id.tv_zp, R.id.tv_xs, R.id.btn_gz})
    @Override
    public void onClick(final View v) {
        // super.onClick runs for every id, before the null check.
        super.onClick(v);
        // Every action needs the user, from the cache or the network.
        if (mHisUser == null)
            return;
        switch (v.getId()) {
            case R.id.tv_pj: {
                Intent it = new Intent(this, UserJudgeActivity.class);
                // The id is passed under "hisuid", the key UserRewardActivity reads; it is taken
                // from the loaded user, since a page opened by name has no id of its own.
                it.putExtra("hisuid", mHisUser.getUid());
                ActivityUtils.showActivity(this, it);
            }
            break;
            case R.id.tv_zp:
                UserWorkActivity.skipActivity(mHisUser.getUid(), mHisUser.getName(), this);
                break;
            case R.id.tv_xs: {
                Intent it = new Intent(this, UserRewardActivity.class);
                it.putExtra("hisuid", mHisUser.getUid());
                ActivityUtils.showActivity(this, it);
            }
            break;
            case R.id.btn_gz:
                follow();
                break;
            case R.id.btn_msg:
                ChatActivity.show(this, mHisUser.getUid(), mHisUser.getName());
                break;
        }
    }

    private void follow() {
        // A relation of 3 or more sends 1 to updateUserRelation, and any lower value sends 0; the
        // same threshold chooses the button label in updateFollowStatus.
        boolean follow = mHisUser.getRelation() >= 3;
        // The dialog is created before the request but shown only in onStart and dismissed in
        // onFinish, so it stays up for the request's duration.
        final ProgressDialog waitDialog = DialogHelp.getWaitDialog(this, "请等待...");
        ZbApi.updateUserRelation(mHisUser.getUid(), follow ? 1 : 0, new ZbCallback<UpdateRelationModel>() {
            @Override
            public void onStart(Request request) {
                super.onStart(request);
                waitDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                waitDialog.dismiss();
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {
                ToastUtils.showNetWorkError();
            }

            @Override
            public void onSuccess(UpdateRelationModel response) {
                follow(response);
            }
        });
    }

    private void follow(UpdateRelationModel model) {
        // A null model, a null result, or a result that is not ok all count as failure. The toast
        // reuses the button's current label with 失败 appended, so it names whichever action was
        // attempted.
        if (model == null || model.getResult() == null || !model.getResult().ok()) {
            ToastUtils.showToast(mBtnFollow.getText().toString() + "失败");
        } else {
            // On success, the server's relation replaces the local one.
            updateFollowStatus(model.getRelation());
        }
    }

    /**
     * Called from setContent and from a successful follow reply, both of which run only with
     * mHisUser set, as setRelation needs. Writing the relation back means the next follow() builds
     * its request from the newest value; for example, relation 3 shows 关注 and the next tap sends
     * 1.
     */
    private void updateFollowStatus(int relation) {
        mHisUser.setRelation(relation);
        if (relation >= 3) {
            mBtnFollow.setText("关注");
        } else {
            mBtnFollow.setText("取消关注");
        }
        mBtnFollow.setEnabled(true);
    }
}
