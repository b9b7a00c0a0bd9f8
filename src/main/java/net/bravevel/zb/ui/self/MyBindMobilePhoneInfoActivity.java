/*
 * Shows the mobile number bound to the account, read from the bundle this screen was opened with.
 * The change button passes that same number, under the same key, on to BindMobilePhoneActivity.
 */
package net.bravevel.zb.ui.self;


import android.os.Bundle;
import android.view.View;

import net.bravevel.zb.R;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.utils.ActivityUtils;

/**
 * 个人中心-已绑定的手机号，可去更换
 */
public class MyBindMobilePhoneInfoActivity extends BaseBackActivity {
    /**
     * The key is public so that the screen opening this one and the screen opened from it use the
     * same name.
     */
    public static final String BUNDLE_KEY_MOBILE_PHONE = "bundle_key_mobile_phone";

    private String mobilePhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_bind_mobile_phone_info;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mobilePhone = mBundle.getString(BUNDLE_KEY_MOBILE_PHONE);
        setText(R.id.tv_mobile_phone, mobilePhone);
        findViewById(R.id.bt_change).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_change) {
            Bundle bundle = new Bundle();
            // The current number is passed on so the next screen receives the number being
            // replaced.
            bundle.putString(BUNDLE_KEY_MOBILE_PHONE, mobilePhone);
            ActivityUtils.skipActivity(this, BindMobilePhoneActivity.class, bundle);
        }
    }
}
