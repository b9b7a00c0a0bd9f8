/*
 * Pairs an Android Context with a LogoutContent; both are set only at construction and exposed
 * through getters.
 */
package net.bravevel.zb.model.api.message;

import android.content.Context;

public class PushNotifyLogoutModel {
    private Context context;
    private LogoutContent content;

    public PushNotifyLogoutModel(Context context, LogoutContent content) {
        this.context = context;
        this.content = content;
    }

    public Context getContext() {
        return context;
    }

    public LogoutContent getContent() {
        return content;
    }
}
