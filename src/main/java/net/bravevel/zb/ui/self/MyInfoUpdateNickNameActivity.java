/*
 * Screen for changing the user's nickname. initData fills the field with the old name from the
 * launch bundle, and the done button runs validation. A valid name is then sent to the server. The
 * server's message is always toasted. On an ok result the cached user takes the new name, a
 * user-info-change broadcast goes out, and the screen closes.
 */
package net.bravevel.zb.ui.self;

import android.app.ProgressDialog;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.bravevel.zb.R;
import net.bravevel.zb.cache.UserCache;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.account.LoginResult;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.receiver.UserInfoChangeBroadcastReceiver;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.ToastUtils;

/**
 * Function :  昵称更新界面
 */
public class MyInfoUpdateNickNameActivity extends BaseBackActivity {
    /**
     * Bundle key under which callers pass the current nickname that prefills the field.
     */
    public static final String BUNDLE_KEY_NICKNAME = "bundle_key_nickname";

    @Bind(R.id.tl_nickname)
    TextInputLayout tlNickName;
    @Bind(R.id.et_nickname)
    EditText etNickName;

    private String oldNickName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myinfo_update_nickname;
    }

    @Override
    public void initData() {
        super.initData();


        // With no bundle the field starts empty.
        if (mBundle != null) {
            oldNickName = mBundle.getString(BUNDLE_KEY_NICKNAME);
            etNickName.setText(oldNickName);
        }
    }


    @Override
    @OnClick({R.id.bt_done})
    public void onClick(View v) {
        super.onClick(v);

        switch (R.id.bt_done) {
            case R.id.bt_done:
                updateNickName();
                break;
            default:
                break;
        }
    }


    private void updateNickName() {
        // checkInputInfo returns true when the input has an error, so the request is sent only
        // when it returns false.
        if (!checkInputInfo()) {

            final String newNickName = etNickName.getText().toString();
            // The dialog is only created here; the callback shows it in onStart and dismisses it
            // in onFinish.
            final ProgressDialog waitDialog = DialogHelp.getWaitDialog(this, "更新昵称");

            ZbApi.updateMyInfoNickName(newNickName, new ZbCallback<LoginResult>() {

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
                public void onSuccess(LoginResult resultBean) {
                    if (resultBean != null) {

                        // The server message is toasted whether or not the result is ok.
                        ToastUtils.showToast(resultBean.getResult().getMessage());

                        if (resultBean.getResult().ok()) {
                            User user = UserCache.getMe();
                            // If no user is cached, the cache is left alone, but the broadcast is
                            // still sent and the screen still closes.
                            if (user != null) {
                                user.setName(newNickName);
                                UserCache.put(user);
                            }
                            UserInfoChangeBroadcastReceiver.sendBroadcast(MyInfoUpdateNickNameActivity.this);
                            finish();
                        }
                    }
                }
            });
        }

    }


    /**
     * Sets the matching error text on the input layout and returns true when the nickname is empty
     * or its weighted length is outside 3 to 10. For example "ab" weighs 2 and fails, while "abc"
     * weighs 3 and passes.
     */
    private boolean checkInputInfo() {

        boolean hasError = true;

        if (etNickName.length() == 0) {

            tlNickName.setError("没有昵称，请重新输入");

        } else {

            int len = getCharacterNum(etNickName.getText().toString());

            if (len < 3 || len > 10) {
                tlNickName.setError("昵称应处于3～10个字符之间");
            } else {
                hasError = false;
            }
        }
        return hasError;

    }

    /**
     * Counts each char once, plus once more for each char found by getChineseNum, so such chars
     * weigh two. For example "张三a" gives 3 + 2 = 5.
     */
    private int getCharacterNum(String content) {
        return (null == content || "".equals(content)) ? 0
                : content.length() + getChineseNum(content);
    }

    // 中文的长度
    private int getChineseNum(String s) {

        int num = 0;
        char[] chars = s.toCharArray();
        for (char c : chars) {
            // Casting to byte and back leaves only chars 0 to 127 unchanged. Any higher char is
            // counted, for example 0xE9 becomes byte -23 and then char 0xFFE9.
            if ((char) (byte) c != c) {
                num++;
            }
        }
        return num;
    }
}
