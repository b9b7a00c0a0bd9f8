/*
 * Drives the user screens against the shared server from Host.server(): profile, reviews,
 * contacts, friend search and phone-contact sync. Each test checks what a screen shows, which
 * screens it starts and, through the server's follows table, which follow relations it leaves
 * behind. Helpers open an activity from a bare intent, read a row's text, take the next started
 * intent, and read or write follow rows directly in the server's store. For the sync screen,
 * PhoneBook is registered as the contacts provider, so the app's query reads rows that the test
 * inserted.
 */
package net.bravevel.zb.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import net.bravevel.zb.Host;
import net.bravevel.zb.R;
import net.bravevel.zb.model.api.message.PhoneContactsInfo;
import net.bravevel.zb.ui.chat.ChatActivity;
import net.bravevel.zb.ui.widget.EmptyLayout;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UsersTest {
    /**
     * Set anew before every test; its store and its calls list are read to check what the screens
     * sent.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.server();
    }

    /** The phone book: rows inserted at Phone.CONTENT_URI, answered with the asked columns. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Inserts are kept in order, and a query returns every row whatever its URI, selection or
         * sort.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                // A column the row lacks reads as null, so a projection naming columns the test
                // never set still gives rows of the right width.
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++)
                    values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The new row's URI ends in its 1-based position, e.g. the second insert gives a URI
            // ending in 2.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Sets the target class on the given intent, so callers pass only extras; setup() takes the
     * activity through create, start and resume before it is returned.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next intent the activity started and removes it from the shadow's queue, so each
     * call sees a new one, or null when none is left.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * One row per relation, meaning uid follows hisuid: follow(1001, 1003) makes user 1001 a
     * follower of 1003.
     */
    private void follow(long uid, long hisuid) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("hisuid", hisuid);
        server.store.insert("follows", row);
    }

    /**
     * Scans the whole table for that exact direction, so follows(1002, 1001) says nothing about
     * 1001 following 1002.
     */
    private boolean follows(long uid, long hisuid) {
        for (JsonObject row : server.store.table("follows"))
            if (row.get("uid").getAsLong() == uid && row.get("hisuid").getAsLong() == hisuid)
                return true;
        return false;
    }

    @Test
    public void profileByNameLeadsToReviewsWorksRewardsAndChat() {
        // Opened by name only; the id 1003 checked below comes from the server's answer for that
        // name.
        UserDetailActivity detail = open(UserDetailActivity.class, new Intent().putExtra("his_name", "王五"));
        // Loading is asynchronous, so the name field is polled until it shows the user.
        Host.waitFor(() -> "王五".equals(detail.mTvName.getText().toString()));
        assertEquals("UI 设计师", detail.mTvDesc.getText().toString());

        Host.click(detail, R.id.tv_pj);
        Intent judges = next(detail);
        assertEquals(UserJudgeActivity.class.getName(), judges.getComponent().getClassName());
        assertEquals(1003, judges.getLongExtra("hisuid", 0));
        Host.click(detail, R.id.tv_zp);
        assertEquals(1003, next(detail).getLongExtra(UserWorkActivity.BUNDLE_USER_ID_KEY, 0));
        Host.click(detail, R.id.tv_xs);
        Intent rewards = next(detail);
        assertEquals(UserRewardActivity.class.getName(), rewards.getComponent().getClassName());
        assertEquals(1003, rewards.getLongExtra("hisuid", 0));
        Host.click(detail, R.id.btn_msg);
        Intent chat = next(detail);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1003, chat.getLongExtra("user_id_key", 0));

        // no such user: the page's buttons have nobody to act on
        int asked = Collections.frequency(server.calls, "zbApi/user_information");
        UserDetailActivity nobody = open(UserDetailActivity.class, new Intent().putExtra("his_name", "赵六"));
        Host.waitFor(() -> Collections.frequency(server.calls, "zbApi/user_information") > asked);
        for (int id : new int[]{R.id.btn_msg, R.id.tv_zp, R.id.tv_pj})
            Host.click(nobody, id);
        // None of the three clicks started an activity.
        assertNull(next(nobody));
    }

    @Test
    public void followThenUnfollowChangesTheRelation() {
        // The follows checks below use 1001 as this account's id.
        Host.login("zhangsan", "abc123");
        // 李四 already follows 张三: following him back makes them mutual
        UserDetailActivity detail = open(UserDetailActivity.class, new Intent().putExtra("his_id", 1002L));
        Host.waitFor(() -> "李四".equals(detail.mTvName.getText().toString()));
        assertEquals("关注", detail.mBtnFollow.getText().toString());

        Host.click(detail, R.id.btn_gz);
        Host.waitFor(() -> "取消关注".equals(detail.mBtnFollow.getText().toString()));
        assertTrue(follows(1001, 1002));

        Host.click(detail, R.id.btn_gz);
        Host.waitFor(() -> "关注".equals(detail.mBtnFollow.getText().toString()));
        assertFalse(follows(1001, 1002));
        // Unfollowing removes only 1001's own row, and 李四's row in the other direction stays.
        assertTrue(follows(1002, 1001));

        // logged out, the server refuses
        server.reset();
        UserDetailActivity anonymous = open(UserDetailActivity.class, new Intent().putExtra("his_id", 1002L));
        Host.click(anonymous, R.id.btn_gz);
        Host.waitFor(() -> "关注失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused follow leaves the button text as it was; only the toast reports the failure.
        assertEquals("关注", anonymous.mBtnFollow.getText().toString());
    }

    @Test
    public void reviewsListNewestFirstOrSayNone() {
        UserJudgeActivity judges = open(UserJudgeActivity.class, new Intent().putExtra("hisuid", 1001L));
        RecyclerView list = (RecyclerView) judges.findViewById(R.id.recyclerView);
        // User 1001 has two reviews, and the newest, from 王五, has to come first.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 2);
        View first = Host.row(list, 0);
        assertEquals("王五", text(first, R.id.txt_name));
        assertEquals("功能做完了，细节还要打磨", text(first, R.id.txt_content));
        assertEquals("来自 App 界面改版", text(first, R.id.txt_form));
        assertEquals("李四", text(Host.row(list, 1), R.id.txt_name));

        UserJudgeActivity none = open(UserJudgeActivity.class, new Intent().putExtra("hisuid", 1003L));
        EmptyLayout empty = (EmptyLayout) none.findViewById(R.id.el_tip);
        // EmptyLayout's third child holds its message, and the wait ends when the no-review text
        // appears there.
        Host.waitFor(() -> "TA还没有收到评价～".equals(((TextView) empty.getChildAt(2)).getText().toString()));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void contactsOpenTheChatAndLeadToAddingFriends() {
        Host.login("zhangsan", "abc123");
        ContactsActivity contacts = open(ContactsActivity.class, new Intent());
        RecyclerView list = (RecyclerView) contacts.findViewById(R.id.recyclerView);
        // Two rows: the helper account first, then 李四.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("小助手", text(Host.row(list, 0), R.id.contact_title));

        // Clicking a contact opens the chat with that user's id and name as extras.
        Host.row(list, 1).performClick();
        Intent chat = next(contacts);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1002, chat.getLongExtra("user_id_key", 0));
        assertEquals("李四", chat.getStringExtra("user_name_key"));

        contacts.findViewById(R.id.bt_add_friend).performClick();
        assertEquals(AddFriendActivity.class.getName(), next(contacts).getComponent().getClassName());
        contacts.findViewById(R.id.bt_phone_contacts).performClick();
        assertEquals(SyncPhoneContactsActivity.class.getName(), next(contacts).getComponent().getClassName());
    }

    @Test
    public void contactsAreGroupedByPinyinInitialAdminsFirst() {
        Host.login("zhangsan", "abc123");
        // 1001 now follows 王五, and each user added below follows 1001; the list below holds users
        // from both directions.
        follow(1001, 1003);
        for (String name : new String[]{"刘备", "Tom", "3D 打印"}) {
            JsonObject user = new JsonObject();
            user.addProperty("name", name);
            // Every user row needs a mobile_phone, because AccountApi's login and register read it
            // from each user row they scan.
            user.addProperty("mobile_phone", "");
            // insert returns the stored row carrying the id the store gave it.
            follow(server.store.insert("users", user).get("id").getAsLong(), 1001);
        }
        ContactsActivity contacts = open(ContactsActivity.class, new Intent());
        RecyclerView list = (RecyclerView) contacts.findViewById(R.id.recyclerView);
        // Six rows: the helper, 李四, 王五 and the three users added above.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 6);

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            View row = Host.row(list, i);
            TextView letter = row.findViewById(R.id.contact_catalog);
            // A row whose group letter is visible reads as letter, space, name, so T and Tom give
            // "T Tom"; a row that continues its group gives the bare name.
            shown.add((letter.getVisibility() == View.VISIBLE ? letter.getText() + " " : "") + text(row, R.id.contact_title));
        }
        assertEquals("☆(管理员) 小助手", shown.get(0));
        // Two names start with L in pinyin, and only the first row of that group shows the letter.
        assertTrue(shown.get(1).startsWith("L "));
        assertFalse(shown.get(2).contains(" "));
        assertEquals("T Tom", shown.get(3));
        assertEquals("W 王五", shown.get(4));
        // A name starting with neither a Latin letter nor a Chinese character is grouped under #
        // at the end.
        assertEquals("# 3D 打印", shown.get(5));
    }

    @Test
    public void addFriendFindsByNameOrPhoneAndFollows() {
        Host.login("zhangsan", "abc123");
        AddFriendActivity add = open(AddFriendActivity.class, new Intent());
        ListView list = (ListView) add.findViewById(R.id.listView);
        ((EditText) add.findViewById(R.id.et_query)).setText("13800000002");
        add.findViewById(R.id.bt_search).performClick();
        // A phone number is accepted as a query; exactly one matching user comes back.
        Host.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李四", text(row, R.id.tv_name));
        // "+关注" means 1001 does not yet follow this user.
        assertEquals("+关注", text(row, R.id.bt_relation));

        row.findViewById(R.id.bt_relation).performClick();
        Host.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The relation becomes 互相关注 because 李四 already followed 1001; a fresh getView shows the
        // adapter's updated state.
        assertEquals("互相关注", text(list.getAdapter().getView(0, null, list), R.id.bt_relation));
        assertTrue(follows(1001, 1002));
    }

    @Test
    public void emptyQueryAsksForTextAndNoMatchSaysSo() {
        AddFriendActivity add = open(AddFriendActivity.class, new Intent());
        add.findViewById(R.id.bt_search).performClick();
        // An empty query is refused on the device with a toast and sends no search request.
        assertEquals("请输入昵称或手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("zbApi/query_user"));

        ((EditText) add.findViewById(R.id.et_query)).setText("赵六");
        add.findViewById(R.id.bt_search).performClick();
        EmptyLayout empty = (EmptyLayout) add.findViewById(R.id.el_tip);
        // A name with no match leaves the list empty and puts the message in the empty layout's
        // third child.
        Host.waitFor(() -> "没有找到该用户".equals(((TextView) empty.getChildAt(2)).getText().toString()));
        assertEquals(0, ((ListView) add.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void phoneContactsFollowUsersAndInviteTheOthers() {
        Host.login("zhangsan", "abc123");
        // The sync screen needs READ_CONTACTS, and granting it up front lets the screen read the
        // phone book without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers PhoneBook under the contacts authority, so the app's queries on
        // Phone.CONTENT_URI reach it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // The numbers carry dashes and spaces; the checks below expect them stripped, so 139 1234
        // 5678 becomes 13912345678.
        for (String[] contact : new String[][]{{"李四", "138-0000-0002"}, {"老同学", "139 1234 5678"}}) {
            ContentValues values = new ContentValues();
            values.put(Phone.DISPLAY_NAME, contact[0]);
            values.put(Phone.NUMBER, contact[1]);
            RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, values);
        }

        SyncPhoneContactsActivity sync = open(SyncPhoneContactsActivity.class, new Intent());
        ListView list = (ListView) sync.findViewById(R.id.listView);
        Host.waitFor(() -> list.getAdapter().getCount() == 2);
        View user = list.getAdapter().getView(0, null, list);
        // 138-0000-0002 matches 李四's phone, so the row names him in the app instead of showing the
        // number.
        assertEquals("osc众包: 李四", text(user, R.id.tv_desc));
        user.findViewById(R.id.bt_option).performClick();
        // The relation turns mutual because 李四 already follows 1001.
        Host.waitFor(() -> "互相关注".equals(text(list.getAdapter().getView(0, null, list), R.id.bt_option)));
        assertTrue(follows(1001, 1002));

        View other = list.getAdapter().getView(1, null, list);
        assertEquals("13912345678", text(other, R.id.tv_desc));
        assertEquals("邀请", text(other, R.id.bt_option));
        // A contact with no account gets an invitation: an SMS intent to the cleaned number with a
        // prefilled body.
        other.findViewById(R.id.bt_option).performClick();
        Intent sms = next(sync);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13912345678", sms.getDataString());
        assertNotNull(sms.getStringExtra("sms_body"));
        assertNull(((PhoneContactsInfo) list.getAdapter().getItem(1)).getUser());
    }

    @Test
    public void refusedContactsPermissionIsAskedAgainFromTheTip() {
        SyncPhoneContactsActivity sync = open(SyncPhoneContactsActivity.class, new Intent());
        // Opening without the permission makes the screen request it at once, and the test answers
        // that request with a denial.
        ShadowActivity.PermissionsRequest asked = shadowOf(sync).getLastRequestedPermission();
        sync.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        sync.findViewById(R.id.el_tip).performClick();
        // A new request object shows that the tip's click asked again.
        assertNotSame(asked, shadowOf(sync).getLastRequestedPermission());
    }
}
