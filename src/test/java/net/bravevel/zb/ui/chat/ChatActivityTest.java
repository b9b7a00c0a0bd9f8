/*
 * Tests the chat screen against the stub server, with a user logged in before each test. open()
 * builds ChatActivity for a partner id and name and keeps its controller, so tearDown can destroy
 * it. rows() reads the adapter's data set and lastStored() reads the newest message the stub
 * holds. The tests check a row's local status and then the stored server row, for text and picture
 * sends, history paging and resending after a failure.
 */
package net.bravevel.zb.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import net.bravevel.zb.Host;
import net.bravevel.zb.R;
import net.bravevel.zb.adapter.ChatAdapter;
import net.bravevel.zb.model.api.message.Message;
import net.bravevel.zb.model.view.ChatViewModel;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private StubServer server;
    /**
     * Set by open(); tearDown relies on every test having opened a chat.
     */
    private ActivityController<ChatActivity> controller;

    @Before
    public void setUp() {
        server = Host.server();
        Host.login("zhangsan", "abc123");
    }

    @After
    public void tearDown() {
        // Destroying the screen keeps its background work from running on into the next test.
        controller.pause().stop().destroy();
    }

    private ChatActivity open(long uid, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("user_id_key", uid).putExtra("user_name_key", name);
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        return controller.get();
    }

    private static List<ChatViewModel> rows(ChatActivity chat) {
        return ((ChatAdapter) ((RecyclerView) chat.findViewById(R.id.rv_chat)).getAdapter()).getDataSet();
    }

    private static ChatViewModel last(ChatActivity chat) {
        List<ChatViewModel> rows = rows(chat);
        return rows.get(rows.size() - 1);
    }

    private JsonObject lastStored() {
        List<JsonObject> messages = server.store.table("messages");
        return messages.get(messages.size() - 1);
    }

    @Test
    public void showsHistoryAndSendsTextAndImage() throws Exception {
        ChatActivity chat = open(1002, "李四");
        // The seeded history with this partner has four messages, the first of them received.
        Host.waitFor(() -> rows(chat).size() == 4);
        assertEquals("你好，你的作品我很感兴趣", rows(chat).get(0).getBody());
        assertTrue(rows(chat).get(0).isReceive());
        assertEquals("李四", chat.getTitle().toString());

        ((EditText) chat.findViewById(R.id.et_chat_msg)).setText("下周一交付");
        chat.findViewById(R.id.bt_chat_send).performClick();
        // A sent row appears at once as waiting and turns to sent only after the stub replies.
        assertEquals(Message.STATUS_SEND_WAIT, last(chat).getStatus());
        Host.waitFor(() -> last(chat).getStatus() == Message.STATUS_SEND);
        assertEquals("下周一交付", lastStored().get("body").getAsString());
        assertEquals(1002, lastStored().get("_to").getAsLong());

        sendPicture(chat);
        // The text and the picture add two rows to the four of history, making six.
        assertEquals(6, rows(chat).size());
        Host.waitFor(() -> last(chat).getStatus() == Message.STATUS_SEND);
        assertEquals(Message.MSG_TYPE_PHOTO, last(chat).getBType());
        assertEquals("shot.png", lastStored().get("file_name").getAsString());
        // After sending, a picture's body becomes a server address ending with the stored row's
        // id.
        assertTrue(last(chat).getBody().endsWith("msg_file?id=" + lastStored().get("id").getAsLong()));
    }

    /** Picks a picture, shot.png, to send in the chat. */
    private static void sendPicture(ChatActivity chat) throws Exception {
        // The picture is a tiny file in the app's files directory, handed to the chat as a file
        // URI.
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        chat.findViewById(R.id.bt_chat_file).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Feeds the picker's result back as if the user had chosen this file.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /**
     * Inserts already-read text messages from the partner to the logged-in user, numbered from to
     * to inclusive, each body carrying its number.
     */
    private void receive(int from, int to) {
        for (int i = from; i <= to; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("_from", 1002);
            row.addProperty("_to", 1001);
            row.addProperty("_read", true);
            row.addProperty("btype", 1);
            row.addProperty("mtype", 1);
            row.addProperty("create_at", "2026-12-03 10:00:00");
            row.addProperty("body", "第" + i + "条");
            server.store.insert("messages", row);
        }
    }

    @Test
    public void pagesOlderHistoryUntilNoMoreAndCatchesUpOnReopen() {
        receive(1, 25);
        ChatActivity chat = open(1002, "李四");
        // 25 inserted plus 4 seeded makes 29 messages; the first page holds the newest 20, from
        // number 6 to number 25.
        Host.waitFor(() -> rows(chat).size() == 20);
        assertEquals("第6条", rows(chat).get(0).getBody());
        assertEquals("第25条", last(chat).getBody());

        chat.onRefresh();
        // Refresh loads the 9 older ones (4 seeded plus numbers 1 to 5), giving 29.
        Host.waitFor(() -> rows(chat).size() == 29);
        assertEquals("你好，你的作品我很感兴趣", rows(chat).get(0).getBody());

        chat.onRefresh();
        // A further refresh finds nothing older, shows a toast and leaves the count alone.
        Host.waitFor(() -> "没有更多消息了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(29, rows(chat).size());

        // reopened: the local newest page (6 to 25), then every newer message after it
        controller.pause().stop().destroy();
        // 22 more messages, numbers 26 to 47, arrive while the chat is closed.
        receive(26, 47);
        ChatActivity again = open(1002, "李四");
        // The 20 of the local newest page plus the 22 newer ones make 42.
        Host.waitFor(() -> rows(again).size() == 42);
        assertEquals("第47条", last(again).getBody());
    }

    @Test
    public void failedSendIsMarkedAndResentOnTap() throws Exception {
        ChatActivity chat = open(1002, "李四");
        Host.waitFor(() -> rows(chat).size() == 4);
        JsonObject lisi = server.store.find("users", 1002);
        // Removing the partner from the stub's users makes sends to them fail; the object is kept
        // so it can be put back.
        server.store.table("users").remove(lisi);

        ((EditText) chat.findViewById(R.id.et_chat_msg)).setText("在吗");
        chat.findViewById(R.id.bt_chat_send).performClick();
        Host.waitFor(() -> last(chat).getStatus() == Message.STATUS_SEND_FAILED);
        // The failed status is saved on the local Message, not only shown on the row.
        assertEquals(Message.STATUS_SEND_FAILED, Message.getByModelId(last(chat).getMsgId()).getStatus());
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.rv_chat);
        // Position 4 is the new text, right after the four history rows.
        assertEquals(View.VISIBLE, Host.row(list, 4).findViewById(R.id.chat_item_loading).getVisibility());

        // a picture fails too; its file gone, sending it again fails at once and the text still goes
        sendPicture(chat);
        Host.waitFor(() -> rows(chat).size() == 6 && last(chat).getStatus() == Message.STATUS_SEND_FAILED);
        // The chat keeps its own copy of the picture in the cache directory, as the delete
        // succeeding shows; with it gone, the picture's resend fails at once.
        assertTrue(new File(chat.getCacheDir(), "shot.png").delete());
        Host.row(list, 5).findViewById(R.id.chat_item_layout_content).performClick();
        // The partner is put back before the text row is tapped, so this resend can succeed.
        server.store.table("users").add(lisi);
        Host.row(list, 4).findViewById(R.id.chat_item_layout_content).performClick();
        Host.waitFor(() -> rows(chat).get(4).getStatus() == Message.STATUS_SEND);
        assertEquals("在吗", lastStored().get("body").getAsString());
        // The picture stays failed, and resending reuses the existing rows instead of adding new
        // ones.
        assertEquals(Message.STATUS_SEND_FAILED, last(chat).getStatus());
        assertEquals(6, rows(chat).size());
    }
}
