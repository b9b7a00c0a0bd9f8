package net.bravevel.zb.ui.chat;

import android.content.Context;
import android.content.Intent;

import net.bravevel.zb.model.api.opus.Opus;
import net.bravevel.zb.R;
import net.bravevel.zb.ui.base.BaseBackActivity;

public class ChatActivity extends BaseBackActivity {
    public static void show(Context context, long uid, String name) {
        context.startActivity(new Intent(context, ChatActivity.class)
                .putExtra("user_id_key", uid).putExtra("user_name_key", name));
    }

    public static void show(Context context, long uid, String name, Opus opus) {
        show(context, uid, name);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }
}
