/*
 * Robolectric tests that drive the reward list, detail, evaluation and sharing screens against a
 * stub server. Each test checks both what the views show and what the server's store holds
 * afterwards. setUp takes a fresh server from Host, and most tests log a user in before building
 * activities. The private helpers share the work: detail opens a detail screen by id, tab switches
 * its pager and waits for that page's list, items strips header rows from an adapter, and dialog
 * and ok act on the newest dialog. Tests edit store rows directly to seed data before a screen is
 * built, then read rows to confirm the effect of asynchronous calls.
 */
package net.bravevel.zb.ui.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import net.bravevel.common.ui.widget.RatingBar;
import net.bravevel.zb.Host;
import net.bravevel.zb.R;
import net.bravevel.zb.model.api.message.Bench;
import net.bravevel.zb.model.api.reward.Reward;
import net.bravevel.zb.model.api.reward.RewardApplyUser;
import net.bravevel.zb.model.api.reward.RewardComment;
import net.bravevel.zb.model.api.reward.RewardSolution;
import net.bravevel.zb.ui.MainActivity;
import net.bravevel.zb.ui.chat.ChatActivity;
import net.bravevel.zb.ui.widget.FloorView;
import net.bravevel.zb.ui.widget.listview.PullToRefreshList;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RewardTest {
    /**
     * Replaced in each setUp. Tests read its store tables and add endpoint names to its failing
     * set to make requests to them fail.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.server();
    }

    /**
     * Starts the detail screen through setup, so it is created, started and resumed, with the
     * reward id under "bundle_key_id". It then waits until tv_title has text, which callers treat
     * as proof that the detail data has arrived, so they read other fields without waiting again.
     */
    private static RewardDetailActivity detail(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardDetailActivity.class)
                .putExtra("bundle_key_id", id);
        RewardDetailActivity detail = Robolectric.buildActivity(RewardDetailActivity.class, intent).setup().get();
        Host.waitFor(() -> Host.text(detail, R.id.tv_title).length() > 0);
        return detail;
    }

    /**
     * List views that have header or footer rows wrap their adapter in a HeaderViewListAdapter.
     * Unwrapping it makes getCount and getItem cover only the data rows, so counts and positions
     * in the tests match store rows.
     */
    private static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The list of the tab at position, once it has loaded. */
    private static ListAdapter tab(FragmentActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(position);
        // The null test comes first because the pager may not have created that page's list yet,
        // and items would otherwise be called on null. The wait also needs at least one row, so
        // the returned adapter is already filled.
        Host.waitFor(() -> Host.list(activity, position) != null && items(Host.list(activity, position)).getCount() > 0);
        return items(Host.list(activity, position));
    }

    private static AlertDialog dialog() {
        // Casts whatever dialog was shown last. A dialog of another type would throw
        // ClassCastException here.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click, such as dismissal and the
        // dialog's callback, before the test reads any state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsTheRewardsAndOpensOne() {
        RewardListActivity list = Robolectric.buildActivity(RewardListActivity.class).setup().get();
        ListView view = ((PullToRefreshList) list.findViewById(R.id.listView)).getRefreshView();
        Host.waitFor(() -> items(view).getCount() > 0);
        // The seeded store holds four rewards. Item 0 is the one named "Android 客户端开发".
        assertEquals(4, items(view).getCount());
        assertEquals("Android 客户端开发", ((Reward) items(view).getItem(0)).getName());
        // Position 1 counts header rows of the ListView itself. The started intent must carry 3002
        // under the same key that detail uses.
        view.performItemClick(null, 1, 0);
        assertEquals(3002, shadowOf(list).getNextStartedActivity().getLongExtra("bundle_key_id", 0));
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() {
        // The waits below expect 20 rows on the first page and 24 in all once the next page
        // arrives, so the seeded four rewards plus these copies span two pages.
        Host.copies(server.store, "rewards", 3002, 20);
        RewardListActivity rewards = Robolectric.buildActivity(RewardListActivity.class).setup().get();
        ListView view = ((PullToRefreshList) rewards.findViewById(R.id.listView)).getRefreshView();
        Host.waitFor(() -> items(view).getCount() == 20);
        // From here on, the next request for the list endpoint fails, so the first scroll to the
        // end gets the failure toast instead of rows.
        server.failing.add("zbRewardApi/reward_list");
        Host.scrollToEnd(view);
        Host.waitFor(() -> "数据请求失败~".equals(ShadowToast.getTextOfLatestToast()));
        // A second scroll to the end must load the missing page. The test therefore needs the page
        // to be requested again and the failure not to repeat.
        Host.scrollToEnd(view);
        Host.waitFor(() -> items(view).getCount() == 24);

        Host.copies(server.store, "reward_comments", 1, 20);
        RewardDetailActivity detail = detail(3001);
        tab(detail, 1);
        ListView comments = Host.list(detail, 1);
        // The comments tab of reward 3001 shows 20 rows on its first page. The final count of 23
        // assumes three seeded comments on top of the copies.
        Host.waitFor(() -> items(comments).getCount() == 20);
        server.failing.add("zbRewardApi/reward_comment");
        Host.scrollToEnd(comments);
        // The scroll happens inside the condition, so it is repeated on each poll. A single scroll
        // could land while the failing request is still running and would not ask again.
        Host.waitFor(() -> {
            Host.scrollToEnd(comments);
            return items(comments).getCount() == 23;
        });
    }

    @Test
    public void applyingShowsTheRequirementsOnceOnlyAndCanBeTakenBackAndTheRewardCollected() {
        Host.login("zhangsan", "abc123");
        RewardDetailActivity detail = detail(3002);
        // A second screen for the same reward keeps offering to apply after the first screen
        // applies. The test uses it below to reach the server-side refusal.
        RewardDetailActivity stale = detail(3002);
        assertEquals("[征集中] 微信小程序商城", Host.text(detail, R.id.tv_title));
        assertEquals("￥3,000", Host.text(detail, R.id.tv_budget));
        assertEquals(2, ((TabLayout) detail.findViewById(R.id.tabLayout)).getTabCount());

        detail.findViewById(R.id.bt_apply).performClick();
        AlertDialog apply = dialog();
        assertEquals("申请要求: 绑定手机 实名认证", ((TextView) apply.findViewById(R.id.tv_apply_require)).getText().toString());
        ((EditText) apply.findViewById(R.id.et_apply_desc)).setText("做过两个小程序");
        ((EditText) apply.findViewById(R.id.et_scheduled_time)).setText("2016-06-01");
        ((CheckBox) apply.findViewById(R.id.cb_allow_look)).setChecked(true);
        ok();
        Host.waitFor(() -> "取消申请".equals(Host.text(detail, R.id.bt_apply)));
        assertEquals("参与者: 1人", Host.text(detail, R.id.tv_apply_count));
        // Finds zhangsan's application (uid 1001) to reward 3002. The last matching row wins. If
        // none matches, row stays null and the reads below throw.
        JsonObject row = null;
        for (JsonObject each : server.store.table("reward_applies"))
            if (each.get("reward_id").getAsLong() == 3002 && each.get("uid").getAsLong() == 1001)
                row = each;
        assertEquals("做过两个小程序", row.get("description").getAsString());
        assertEquals("2016-06-01", row.get("scheduled_time").getAsString());
        // The checked cb_allow_look box is stored as 1 in is_send_desc.
        assertEquals(1, row.get("is_send_desc").getAsInt());

        // the other screen still offers to apply: the server refuses a second application
        stale.findViewById(R.id.bt_apply).performClick();
        ok();
        Host.waitFor(() -> "你已经申请过该悬赏".equals(ShadowToast.getTextOfLatestToast()));
        // The refused second application must leave the participant count at 1.
        assertEquals(1, server.store.find("rewards", 3002).get("apply_num").getAsInt());

        // The button now reads "取消申请". Confirming its dialog withdraws the application and brings
        // the count back to 0.
        detail.findViewById(R.id.bt_apply).performClick();
        ok();
        Host.waitFor(() -> "申请".equals(Host.text(detail, R.id.bt_apply)));
        assertEquals("参与者: 0人", Host.text(detail, R.id.tv_apply_count));

        // Each click toggles the collected state. The label and the collects table are checked
        // after both the first and the second click.
        detail.findViewById(R.id.bt_collect).performClick();
        Host.waitFor(() -> "已收藏".equals(Host.text(detail, R.id.bt_collect)));
        assertTrue(collected(1001, 3002));
        detail.findViewById(R.id.bt_collect).performClick();
        Host.waitFor(() -> "收藏".equals(Host.text(detail, R.id.bt_collect)));
        assertFalse(collected(1001, 3002));
    }

    /**
     * Scans the whole collects table and returns true at the first row whose uid and objid both
     * match.
     */
    private boolean collected(long uid, long id) {
        for (JsonObject row : server.store.table("collects"))
            if (row.get("uid").getAsLong() == uid && row.get("objid").getAsLong() == id)
                return true;
        return false;
    }

    @Test
    public void commentsShowTheirFloorsAndARowIsRepliedTo() {
        Host.login("lisi", "abc123");
        RewardDetailActivity detail = detail(3001);
        // Reward 3001 has three comments, and item 0 is "预算还能调整吗？".
        ListAdapter comments = tab(detail, 1);
        assertEquals(3, comments.getCount());
        assertEquals("预算还能调整吗？", ((RewardComment) comments.getItem(0)).getContent());
        ListView list = Host.list(detail, 1);

        // Clicking the row at position 1 makes the next comment a reply to that row's author,
        // which shows in the input hint.
        list.performItemClick(null, 1, 0);
        EditText input = (EditText) detail.findViewById(R.id.et_comment);
        assertEquals("回复 张三", input.getHint().toString());
        input.setText("平板以后再说");
        detail.findViewById(R.id.bt_send).performClick();
        // The new reply appears at position 0. The hint goes back to "发表评论" once the reply is
        // sent.
        Host.waitFor(() -> items(list).getCount() == 4);
        assertEquals("平板以后再说", ((RewardComment) items(list).getItem(0)).getContent());
        assertEquals("发表评论", input.getHint().toString());
        // the oldest floor innermost at the top, the later one below it in the outer box
        FloorView floors = (FloorView) items(list).getView(0, null, list).findViewById(R.id.fl_reply);
        assertEquals(View.VISIBLE, floors.getVisibility());
        ViewGroup outer = (ViewGroup) floors.getChildAt(0);
        assertEquals("1楼 李四: 请问需要支持平板吗？", ((TextView) ((ViewGroup) outer.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("2楼 张三: 暂时只需要手机", ((TextView) outer.getChildAt(1)).getText().toString());
    }

    @Test
    public void theOwnerApprovesAnApplicantAndRefusesAnotherWithAReason() {
        Host.login("zhangsan", "abc123");
        RewardDetailActivity detail = detail(3001);
        // The apply button is hidden when the owner views the reward.
        assertEquals(View.GONE, detail.findViewById(R.id.bt_apply).getVisibility());
        ListAdapter applicants = tab(detail, 2);
        ListView list = Host.list(detail, 2);
        assertEquals(2, applicants.getCount());
        assertEquals("王五", ((RewardApplyUser) applicants.getItem(0)).getApply_user().getName());

        // A row built fresh for position 1 is used to approve it. The store check shows that this
        // row is application 1.
        applicants.getView(1, null, list).findViewById(R.id.bt_apply_check).performClick();
        Host.waitFor(() -> ((RewardApplyUser) applicants.getItem(1)).is_confirm());
        assertTrue(server.store.find("reward_applies", 1).get("is_confirm").getAsBoolean());

        applicants.getView(0, null, list).findViewById(R.id.bt_apply_refuse).performClick();
        // The refusal dialog's EditText is found by searching its decor view, since the test reads
        // no id for it.
        EditText reason = findEditText((ViewGroup) dialog().getWindow().getDecorView());
        reason.setText("经验不够");
        ok();
        Host.waitFor(() -> ((RewardApplyUser) applicants.getItem(0)).is_refuse());
        assertEquals("经验不够", server.store.find("reward_applies", 2).get("refuse_reason").getAsString());
        View refused = applicants.getView(0, null, list);
        assertEquals("拒绝理由: 经验不够", ((TextView) refused.findViewById(R.id.tv_refuse_reason)).getText().toString());
        assertEquals("取消拒绝", ((TextView) refused.findViewById(R.id.bt_apply_refuse)).getText().toString());
        // the refused row's view, used again for the approved one, shows its button
        View approved = applicants.getView(1, refused, list);
        assertEquals("取消审核", ((TextView) approved.findViewById(R.id.bt_apply_check)).getText().toString());
        assertEquals(View.VISIBLE, approved.findViewById(R.id.bt_apply_check).getVisibility());
    }

    @Test
    public void aSolutionShownInTheWinnersRowIsOfferedAsTheBestOne() {
        Host.login("zhangsan", "abc123");
        // Two more solutions are placed under reward 3001. The second one is made not best and
        // given a create time, so it sorts after the winner.
        Host.copies(server.store, "reward_solutions", 5001, 2);
        List<JsonObject> solutions = server.store.table("reward_solutions");
        solutions.get(solutions.size() - 2).addProperty("reward_id", 3001);
        JsonObject other = solutions.get(solutions.size() - 1);
        other.addProperty("reward_id", 3001);
        other.addProperty("is_best_solution", false);
        other.addProperty("create_time", "2016-05-04 10:00:00");
        RewardDetailActivity detail = detail(3001);
        ListAdapter adapter = tab(detail, 0);
        ListView list = Host.list(detail, 0);
        View winner = adapter.getView(0, null, list);
        assertEquals("赏金得主", ((TextView) winner.findViewById(R.id.bt_best_solution)).getText().toString());
        // The winner's view is reused for the second row, so the button label and its enabled
        // state must be set per row.
        View next = adapter.getView(1, winner, list);
        assertEquals("选为最佳方案", ((TextView) next.findViewById(R.id.bt_best_solution)).getText().toString());
        assertTrue(next.findViewById(R.id.bt_best_solution).isEnabled());
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null if there is none.
     * When a child group holds one, that subtree is searched a second time to return it.
     */
    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText)
                return (EditText) child;
            if (child instanceof ViewGroup && findEditText((ViewGroup) child) != null)
                return findEditText((ViewGroup) child);
        }
        return null;
    }

    @Test
    public void theOwnerPaysTheBestSolutionThenEvaluatesItWithEveryRating() {
        Host.login("lisi", "abc123");
        RewardDetailActivity detail = detail(3003);
        // lisi (1002) owns reward 3003. Its first solution is by 张三 (1001), and the best-solution
        // list is shown.
        assertEquals("张三", ((RewardSolution) tab(detail, 0).getItem(0)).getAuthor().getName());
        ListView best = (ListView) detail.findViewById(R.id.lv_best_solution);
        assertEquals(View.VISIBLE, best.getVisibility());

        best.getAdapter().getView(0, null, best).findViewById(R.id.txt_pay).performClick();
        ok();
        // After the pay dialog is confirmed, the title's status prefix changes to "[已完成]".
        Host.waitFor(() -> Host.text(detail, R.id.tv_title).startsWith("[已完成]"));
        // Payment moves money from the owner 1002 to the author 1001. The expected balances after
        // paying are 2000 and 103000.
        assertEquals(2000, server.store.find("users", 1002).get("balance").getAsLong());
        assertEquals(103000, server.store.find("users", 1001).get("balance").getAsLong());

        View row = best.getAdapter().getView(0, null, best);
        assertEquals("已支付", ((TextView) row.findViewById(R.id.txt_pay)).getText().toString());
        row.findViewById(R.id.txt_evaluate).performClick();
        Intent evaluate = shadowOf(detail).getNextStartedActivity();
        // The evaluate screen is told which solution (5001) it is rating and that the target is a
        // solution.
        assertEquals(5001, evaluate.getLongExtra("bound_id", 0));
        assertTrue(evaluate.getBooleanExtra("bound_solution", false));

        RewardEvaluateActivity judge = Robolectric.buildActivity(RewardEvaluateActivity.class, evaluate).setup().get();
        ViewGroup items = (ViewGroup) judge.findViewById(R.id.lay_judge_item);
        assertEquals(5, items.getChildCount());
        ((EditText) judge.findViewById(R.id.edit_msg)).setText("按时交付，质量很好");
        judge.findViewById(R.id.btn_done).performClick();
        // Submitting with a message but without ratings shows a toast and keeps the screen open.
        Host.waitFor(() -> "请为每一项评分".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(judge.isFinishing());

        // Each of the five judge items gets a rating of 5, after which submitting succeeds.
        for (int i = 0; i < items.getChildCount(); i++)
            ((RatingBar) items.getChildAt(i).findViewById(R.id.bar_value)).setProgress(5);
        judge.findViewById(R.id.btn_done).performClick();
        Host.waitFor(judge::isFinishing);
        assertTrue(server.store.find("reward_solutions", 5001).get("is_evaluate").getAsBoolean());
        Intent result = shadowOf(judge).getResultIntent();
        assertTrue(result.getBooleanExtra(RewardEvaluateActivity.BUNDLE_RESULT, false));

        // The test hands the result back by hand. The detail screen must then relabel the evaluate
        // button "已评价".
        shadowOf(detail).receiveResult(evaluate, Activity.RESULT_OK, result);
        Host.waitFor(() -> "已评价".equals(((TextView) best.getAdapter().getView(0, null, best)
                .findViewById(R.id.txt_evaluate)).getText().toString()));
    }

    @Test
    public void sharesThroughTheChooserAsALinkAndToAFriendsChat() {
        Host.login("zhangsan", "abc123");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The main screen runs until Bench.getAll(20) returns two entries. It is then destroyed,
        // leaving only the detail screen live for the sharing steps.
        Host.waitFor(() -> Bench.getAll(20).size() == 2);
        main.pause().stop().destroy();
        RewardDetailActivity detail = detail(3001);
        String url = "http://www.crowdsource.example/reward/detail_3001";

        detail.findViewById(R.id.bt_share).performClick();
        // Item 0 of the share dialog sends the text through the system chooser, with the link at
        // the end of the message.
        dialog().getListView().performItemClick(null, 0, 0);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("我在众包发现了“Android 客户端开发”，快来看看吧: " + url, send.getStringExtra(Intent.EXTRA_TEXT));

        detail.findViewById(R.id.bt_share).performClick();
        // Item 2 copies the bare link to the clipboard.
        dialog().getListView().performItemClick(null, 2, 0);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getText().toString());

        detail.findViewById(R.id.bt_share).performClick();
        // Item 1 opens a second dialog listing friends. Picking 李四 opens a chat with user 1002 and
        // stores a message whose body ends with the link.
        dialog().getListView().performItemClick(null, 1, 0);
        assertEquals("李四", dialog().getListView().getAdapter().getItem(0).toString());
        dialog().getListView().performItemClick(null, 0, 0);
        // Starting the chat screen happens after an asynchronous step, so the test peeks first
        // without consuming the intent.
        Host.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1002, chat.getLongExtra("user_id_key", 0));
        List<JsonObject> messages = server.store.table("messages");
        JsonObject sent = messages.get(messages.size() - 1);
        assertEquals(1002, sent.get("_to").getAsLong());
        assertTrue(sent.get("body").getAsString().endsWith(url));
    }
}
