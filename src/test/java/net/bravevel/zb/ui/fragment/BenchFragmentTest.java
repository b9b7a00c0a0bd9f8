/*
 * Exercises the conversation list in MainActivity after a login on the stub server. rows() reads
 * the bench adapter's data and badge() reads the unread count in the bottom tab. The tests check
 * the seeded conversations, the chat and contacts screens that the list starts, and how a pushed
 * message raises the badge and opening that chat lowers it.
 */
package net.bravevel.zb.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import net.bravevel.zb.Host;
import net.bravevel.zb.R;
import net.bravevel.zb.adapter.BenchAdapter;
import net.bravevel.zb.model.view.BenchViewModel;
import net.bravevel.zb.ui.MainActivity;
import net.bravevel.zb.ui.chat.ChatActivity;
import net.bravevel.zb.ui.user.ContactsActivity;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BenchFragmentTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.server();
        Host.login("zhangsan", "abc123");
    }

    private static List<BenchViewModel> rows(MainActivity main) {
        return ((BenchAdapter) ((RecyclerView) main.findViewById(R.id.rv_bench)).getAdapter()).getDataSet();
    }

    private static View row(MainActivity main, int position) {
        return Host.row((RecyclerView) main.findViewById(R.id.rv_bench), position);
    }

    private static String badge(MainActivity main) {
        return ((TextView) main.findViewById(R.id.bottom_tip)).getText().toString();
    }

    @Test
    public void listsConversationsAndOpensChatAndContacts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seeded conversations; the first is with partner 1002 and holds two unread messages.
        Host.waitFor(() -> rows(main).size() == 2);
        BenchViewModel lisi = rows(main).get(0);
        assertEquals("李四", lisi.getUserName());
        assertEquals("价格能便宜一点吗？", lisi.getBody());
        assertEquals(2, lisi.getUnreadCont());
        assertEquals("小助手", rows(main).get(1).getUserName());

        row(main, 0).performClick();
        // Tapping a row starts ChatActivity with the partner's id as an extra.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1002, chat.getLongExtra("user_id_key", 0));

        main.findViewById(R.id.bt_bench_contacts).performClick();
        assertEquals(ContactsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badgeCountsUnreadPushesAndDropsWhenChatIsRead() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The seeded total is 3 unread: 2 in the first conversation plus 1 in the other.
        Host.waitFor(() -> "3".equals(badge(main)));

        // A push of type 400 to user 1001 carries a new text message from partner 1002.
        Host.push("{\"custom_content\":{\"ttype\":400,\"receiver\":1001,\"obj\":{\"id\":300,\"btype\":1,\"mtype\":1,"
                + "\"friend\":{\"id\":1002,\"name\":\"李四\"},\"send\":{\"id\":1002,\"name\":\"李四\"},"
                + "\"create_at\":\"2026-12-03 09:00:00\",\"body\":\"在吗\"}}}");
        // 3 + 1 = 4; the first conversation now shows the pushed body and 2 + 1 = 3 unread.
        Host.waitFor(() -> "4".equals(badge(main)));
        assertEquals("在吗", rows(main).get(0).getBody());
        assertEquals(3, rows(main).get(0).getUnreadCont());

        row(main, 0).performClick();
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Opening the chat marks its 3 unread as read, leaving 4 − 3 = 1 on the badge.
        Host.waitFor(() -> "1".equals(badge(main)));
        assertEquals(0, rows(main).get(0).getUnreadCont());
        // Reading in the chat is also reported to the stub, which flags message 105 as read.
        Host.waitFor(() -> server.store.find("messages", 105).get("_read").getAsBoolean());
        // The chat is destroyed so its work does not run into later tests.
        chat.pause().stop().destroy();
    }
}
