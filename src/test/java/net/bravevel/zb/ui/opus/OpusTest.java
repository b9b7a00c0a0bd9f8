/*
 * Robolectric tests cover the showcase screens against a stub server: the market grid with a
 * header per set, the "more" list switched by a spinner, an opus detail with its replies, author,
 * chat, collect and buy actions, and search. Each test starts activities with Robolectric, waits
 * with Host.waitFor for loaded data to appear, and checks the intent each tap starts through
 * next(). Collect state is checked in the server's collects table. Only the collect-and-buy test
 * logs in, so the other detail test sees the logged-out behaviour.
 */
package net.bravevel.zb.ui.opus;

import static net.bravevel.zb.Host.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.bravevel.zb.Host;
import net.bravevel.zb.R;
import net.bravevel.zb.model.api.opus.Opus;
import net.bravevel.zb.model.api.opus.OpusReply;
import net.bravevel.zb.ui.account.LoginActivity;
import net.bravevel.zb.ui.chat.ChatActivity;
import net.bravevel.zb.ui.order.OrderConfirmActivity;
import net.bravevel.zb.ui.user.UserDetailActivity;
import net.bravevel.zb.ui.widget.listview.PullToRefreshList;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OpusTest {
    /**
     * Set from Host.server() before each test; read only by collected().
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.server();
    }

    private static Intent next(Activity activity) {
        // Robolectric removes each started intent from its queue as it is returned, so each call
        // pairs with the tap just before it.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Opens an opus detail and returns it only once the title is filled and the empty-state layout
     * is hidden, so the detail's data has been shown.
     */
    private static OpusDetailActivity detail(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpusDetailActivity.class)
                .putExtra(OpusDetailActivity.KEY, id);
        OpusDetailActivity detail = Robolectric.buildActivity(OpusDetailActivity.class, intent).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.workdetail_title);
        Host.waitFor(() -> title.length() > 0 && detail.findViewById(R.id.emptylayout).getVisibility() == View.GONE);
        return detail;
    }

    /**
     * Unwraps the HeaderViewListAdapter the ListView puts around its adapter, so ids leave header
     * rows out, and returns each opus id in list order.
     */
    private static long[] ids(ListView list) {
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        long[] ids = new long[adapter.getCount()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = ((Opus) adapter.getItem(i)).getId();
        return ids;
    }

    @Test
    public void marketShowsOneHeaderPerSetAndLeadsToDetailAndMore() {
        OpusMarketActivity market = Robolectric.buildActivity(OpusMarketActivity.class).setup().get();
        ListView grid = (ListView) market.findViewById(R.id.gv_market);
        // The grid's adapter is only set once the sets have loaded.
        Host.waitFor(() -> grid.getAdapter() != null);
        // 推荐 (4 opus, 2 rows of 2), 服务 (2 opus), 软件作品 (2 opus): 3 headers and 4 rows
        assertEquals(7, grid.getAdapter().getCount());
        // Children exist only after the grid has laid out rows, so this waits for at least the
        // first header and its two rows.
        Host.waitFor(() -> grid.getChildCount() > 2);
        ViewGroup recommend = (ViewGroup) grid.getChildAt(0);
        assertEquals("推荐作品", ((TextView) recommend.getChildAt(1)).getText().toString());
        assertEquals(2, recommend.getChildCount());
        // Each header row spans the whole grid width.
        assertEquals(grid.getWidth(), recommend.getWidth());

        ((ViewGroup) grid.getChildAt(2)).getChildAt(0).performClick();
        assertEquals(2004, next(market).getLongExtra(OpusDetailActivity.KEY, 0));

        // Position 3 is the 服务 header: header at 0, its two rows at 1 and 2, then the next header.
        grid.setSelection(3);
        Host.waitFor(() -> grid.getFirstVisiblePosition() == 3);
        ViewGroup services = (ViewGroup) grid.getChildAt(0);
        assertEquals("服务", ((TextView) services.getChildAt(1)).getText().toString());
        // The header's third child opens the "more" screen for that set, passing 1 under
        // WorksMoreActivity.KEY.
        services.getChildAt(2).performClick();
        Intent more = next(market);
        assertEquals(WorksMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(1, more.getIntExtra(WorksMoreActivity.KEY, 0));
    }

    @Test
    public void worksMoreListsServicesThenSoftwareBySpinner() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorksMoreActivity.class)
                .putExtra(WorksMoreActivity.KEY, 1);
        WorksMoreActivity more = Robolectric.buildActivity(WorksMoreActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshList) more.findViewById(R.id.listView)).getRefreshView();
        Host.waitFor(() -> ids(list).length > 0);
        // With key 1 the list holds the two service opus, 2004 then 2002.
        assertArrayEquals(new long[]{2004, 2002}, ids(list));

        ((Spinner) more.findViewById(R.id.spinner)).setSelection(1);
        // The software list also has two items, so waiting for the count alone could pass on the
        // old list; the first id 2001 shows that the switch has landed.
        Host.waitFor(() -> ids(list).length == 2 && ids(list)[0] == 2001);
        // Position 1 of the software list is opus 2003.
        list.performItemClick(null, 1, 0);
        assertEquals(2003, next(more).getLongExtra(OpusDetailActivity.KEY, 0));
    }

    @Test
    public void detailShowsTheOpusAndLeadsToRepliesAuthorChatAndLogin() {
        // No user is logged in here, which is why buying leads to the login screen below.
        OpusDetailActivity detail = detail(2001);
        assertEquals("￥ 199/套", ((TextView) detail.findViewById(R.id.workdetail_sell)).getText().toString());
        // the thumbnail and two preview images
        Host.waitFor(() -> detail.findViewById(R.id.vp_banner) != null);
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.vp_banner)).getAdapter().getCount());
        // two attribute rows before the (hidden) service details
        ViewGroup options = (ViewGroup) detail.findViewById(R.id.workdetail_category);
        assertEquals(3, options.getChildCount());
        assertEquals("Java", ((TextView) options.getChildAt(0).findViewById(R.id.workdetail_option_value)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.serve_detail).getVisibility());
        // four replies: three shown and the way to all of them
        assertEquals(3, ((ListView) detail.findViewById(R.id.workdetail_listview)).getAdapter().getCount());
        // The count tip opens the replies screen with the opus id under "id", the extra
        // repliesListsAllOfAnOpus starts with.
        click(detail, R.id.workdetail_count_tip);
        assertEquals(2001, next(detail).getLongExtra("id", 0));

        click(detail, R.id.workdetail_author);
        assertEquals(1001, next(detail).getLongExtra(UserDetailActivity.KEY_ID, 0));
        click(detail, R.id.workdetail_bottom_tv_chat);
        Intent chat = next(detail);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Chatting with the author passes his uid 1001 under "user_id_key".
        assertEquals(1001, chat.getLongExtra("user_id_key", 0));
        click(detail, R.id.workdetail_bottom_tv_buy);
        assertEquals(LoginActivity.class.getName(), next(detail).getComponent().getClassName());
    }

    @Test
    public void repliesListsAllOfAnOpus() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpusRepliesActivity.class).putExtra("id", 2001L);
        OpusRepliesActivity replies = Robolectric.buildActivity(OpusRepliesActivity.class, intent).setup().get();
        ListView list = (ListView) replies.findViewById(R.id.workdetail_list_listview);
        Host.waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        // The reply at index 1 carries the anonymous nickname.
        assertEquals("匿名用户", ((OpusReply) list.getAdapter().getItem(1)).getNickname());
    }

    @Test
    public void collectThenUncollectAndBuyWhenLoggedIn() {
        Host.login("zhangsan", "abc123");
        OpusDetailActivity detail = detail(2004);
        TextView follow = (TextView) detail.findViewById(R.id.workdetail_bottom_tv_follow);
        assertEquals("收藏", follow.getText().toString());
        click(detail, R.id.workdetail_bottom_tv_follow);
        // Collecting is asynchronous: the label changes once the server has answered, after which
        // the collects row exists; uncollecting reverses both.
        Host.waitFor(() -> "已收藏".equals(follow.getText().toString()));
        assertTrue(collected(1001, 2004));

        click(detail, R.id.workdetail_bottom_tv_follow);
        Host.waitFor(() -> "收藏".equals(follow.getText().toString()));
        assertFalse(collected(1001, 2004));

        click(detail, R.id.workdetail_bottom_tv_buy);
        Intent buy = next(detail);
        assertEquals(OrderConfirmActivity.class.getName(), buy.getComponent().getClassName());
        // Once logged in, buying opens the order form with the whole Opus passed as a Serializable
        // extra.
        assertEquals(2004, ((Opus) buy.getSerializableExtra("bundle_key_opus")).getId());
    }

    /**
     * Scans every collects row for one that links this user to this opus; the scan returns false
     * when the table has none.
     */
    private boolean collected(long uid, long opusId) {
        for (JsonObject row : server.store.table("collects"))
            if (row.get("uid").getAsLong() == uid && row.get("objid").getAsLong() == opusId)
                return true;
        return false;
    }

    @Test
    public void serviceOpusShowsItsServiceDetails() {
        OpusDetailActivity detail = detail(2002);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.serve_detail).getVisibility());
        // The description joins each label and each value with a newline, and a newline ends every
        // line, including the last.
        assertEquals("服务范围：\n北京\n服务时间：\n周一至周五 9:00-18:00\n周六 10:00-16:00\n",
                ((TextView) detail.findViewById(R.id.workdetail_serve_detail_desc)).getText().toString());
        // no preview images: the thumbnail alone
        Host.waitFor(() -> detail.findViewById(R.id.vp_banner) != null);
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.vp_banner)).getAdapter().getCount());
    }

    @Test
    public void searchFindsByNameAndOpensTheOpus() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchActivity.BUNDLE_KYE_SEARCH_CONTENT, "商城");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ListView list = (ListView) search.findViewById(R.id.listView);
        Host.waitFor(() -> list.getAdapter().getCount() > 0);
        // Only one opus matches the name, and tapping it opens detail 2003.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(2003, next(search).getLongExtra(OpusDetailActivity.KEY, 0));
    }

    @Test
    public void searchWithNoResultSaysSo() {
        // Started without an extra, so the search runs only after text is typed and the search
        // icon is tapped.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search_content)).setText("区块链");
        click(search, R.id.iv_to_search);
        TextView tip = (TextView) search.findViewById(R.id.tv_search_tip);
        Host.waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("没有找到与 区块链 相关的作品", tip.getText().toString());
        // A search with no result shows the tip and hides the list altogether.
        assertEquals(View.GONE, search.findViewById(R.id.listView).getVisibility());
    }
}
