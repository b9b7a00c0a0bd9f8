/*
 * Exercises the push flow against the stub server. It checks that the push registration id is
 * bound after login, and that pushed chat messages reach unread counts, notifications and an open
 * chat. Messages arrive as broadcasts through Host.push. The checks read the server's call log,
 * its channels table, Bench unread counts and the shadow notification manager.
 */
package net.bravevel.zb.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import net.bravevel.zb.Host;
import net.bravevel.zb.R;
import net.bravevel.zb.adapter.ChatAdapter;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.message.Bench;
import net.bravevel.zb.model.xml.ConfigModel;
import net.bravevel.zb.ui.MainActivity;
import net.bravevel.zb.ui.chat.ChatActivity;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Host.server();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Splices its arguments straight into JSON text, so name and body must contain no quote or
     * backslash. The same user object fills both friend and send, and its id becomes the chat key:
     * a push from 1002 raises unread(1002).
     */
    private static String message(long id, long from, String name, String body) {
        String user = "{\"id\":" + from + ",\"name\":\"" + name + "\"}";
        return "{\"custom_content\":{\"ttype\":400,\"receiver\":1001,\"obj\":{\"id\":" + id + ",\"btype\":1,\"mtype\":1,"
                + "\"friend\":" + user + ",\"send\":" + user + ",\"create_at\":\"2026-12-03 09:00:00\",\"body\":\"" + body + "\"}}}";
    }

    /**
     * Bench.getByUser receives a User with only its uid set.
     */
    private static int unread(long uid) {
        User user = new User();
        user.setUid(uid);
        return Bench.getByUser(user).getUnreadCount();
    }

    private int bindCalls() {
        // Counts every bd_channel request in the call log, so a second bind shows up as 2 instead
        // of being missed.
        return Collections.frequency(server.calls, "zbApi/bd_channel");
    }

    @Test
    public void registrationIdBindsPushWhenLoggedIn() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for the version request first gives start-up time to run, so a zero count here
        // means nothing was bound before login.
        Host.waitFor(() -> server.calls.contains("zbApi/app_version"));
        assertEquals(0, bindCalls());

        Host.login("zhangsan", "abc123");
        // Login must produce exactly one bind, and the first row of the channels table then holds
        // it.
        Host.waitFor(() -> bindCalls() == 1);
        JsonObject channel = server.store.table("channels").get(0);
        assertEquals(1001, channel.get("user_id").getAsLong());
        // The expected id is read from the same push SDK inside the test process.
        assertEquals(JPushInterface.getRegistrationID(app), channel.get("reg_id").getAsString());
    }

    @Test
    public void pushedMessageReachesBenchOpenChatAndNotification() {
        Host.login("zhangsan", "abc123");
        // Taken before any push, so later reads see every notification posted.
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Host.push(message(300, 1002, "李四", "在吗"));
        assertEquals(1, unread(1002));
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("李四", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("在吗", notification.extras.getString(Notification.EXTRA_TEXT));
        // Copies the intent saved in the notification's PendingIntent and reuses it below to open
        // the chat, so the chat opened is the one the notification leads to.
        Intent open = new Intent(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(1002, open.getLongExtra("user_id_key", 0));
        // a second sender's push: the notification opens his chat
        Host.push(message(303, 1003, "王五", "你好"));
        // Still read at index 0, and its intent must carry 1003, so the newer sender's
        // notification is the one found there.
        Notification latest = notifications.getAllNotifications().get(0);
        assertEquals(1003, shadowOf(latest.contentIntent).getSavedIntent().getLongExtra("user_id_key", 0));

        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, open).setup();
        RecyclerView list = (RecyclerView) chat.get().findViewById(R.id.rv_chat);
        // Waits until the chat lists five items before pushing to it.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 5);
        // Once the chat is open, every notification is expected gone, including the other
        // sender's.
        assertEquals(0, notifications.size());
        // A push from the open chat's partner must appear as the sixth item, leave his unread
        // count at zero, post no notification and be reported to the server through
        // msg_callback_msg.
        Host.push(message(301, 1002, "李四", "还在吗"));
        Host.waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("还在吗", ((ChatAdapter) list.getAdapter()).getDataSet().get(5).getBody());
        assertEquals(0, unread(1002));
        assertEquals(0, notifications.size());
        Host.waitFor(() -> server.calls.contains("zbApi/msg_callback_msg"));

        chat.pause().stop().destroy();
        // The chat is closed first, then notifyShow is written straight into ConfigModel's
        // preferences file. commit is synchronous, so the switch is in place before the next push,
        // which must still count as unread but post nothing.
        app.getSharedPreferences(ConfigModel.class.getName(), Context.MODE_PRIVATE).edit().putBoolean("notifyShow", false).commit();
        Host.push(message(302, 1004, "小助手", "新消息"));
        assertEquals(1, unread(1004));
        assertEquals(0, notifications.size());
    }
}
