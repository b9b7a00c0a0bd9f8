package net.bravevel.zb.ui.reward;

import android.content.Context;
import android.content.Intent;
import net.bravevel.zb.R;
import net.bravevel.zb.ui.base.BaseBackActivity;

public class RewardDetailActivity extends BaseBackActivity {
    public static void show(Context context, long id) {
        context.startActivity(new Intent(context, RewardDetailActivity.class).putExtra("bundle_key_id", id));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reward_detail;
    }
}
