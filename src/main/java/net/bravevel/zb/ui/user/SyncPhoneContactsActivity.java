package net.bravevel.zb.ui.user;

import net.bravevel.zb.R;
import net.bravevel.zb.ui.base.BaseBackActivity;

public class SyncPhoneContactsActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sync_phone_contacts;
    }
}
