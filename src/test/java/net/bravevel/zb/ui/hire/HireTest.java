/*
 * Robolectric tests drive the talent-hiring screens against a stub server: the talent list and its
 * position and area filters, a talent's detail page with its two tabs, following, and placing and
 * paying a booking. Each test builds an activity with Robolectric and uses Host.waitFor to wait
 * for asynchronous loads to reach the views. It then checks either the views or the rows the
 * server holds in server.store. The helpers unwrap the pull-to-refresh list's adapter, answer the
 * filter dialogs and open the booking screen with a talent id and daily price. Tests that act as a
 * user call Host.login before building any screen.
 */
package net.bravevel.zb.ui.hire;

import static net.bravevel.zb.Host.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.bravevel.zb.Host;
import net.bravevel.zb.R;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.base.ResultModel;
import net.bravevel.zb.model.api.hire.Hire;
import net.bravevel.zb.model.api.order.Order;
import net.bravevel.zb.ui.order.OrderConfirmPayActivity;
import net.bravevel.zb.ui.self.MyOrderActivity;
import net.bravevel.zb.ui.widget.listview.PullToRefreshList;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HireTest {
    /**
     * Set from Host.server() before each test; tests read its store's tables (orders, follows,
     * users) to see what the screens sent.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.server();
    }

    /**
     * Reads the text of the view with this id under root; the id must name a TextView inside root,
     * or the cast or the call on a missing view fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity activity) {
        // The screen's list id names a PullToRefreshList wrapper; getRefreshView yields the
        // ListView inside it that holds the rows.
        return ((PullToRefreshList) activity.findViewById(R.id.listView)).getRefreshView();
    }

    /**
     * A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter, so the
     * cast needs such views. Unwrapping gives the data adapter, whose counts and positions leave
     * the headers out.
     */
    private static ListAdapter adapter(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Collects each item's author uid in adapter order, so assertArrayEquals also checks the sort
     * order.
     */
    private static long[] uids(ListView list) {
        long[] ids = new long[adapter(list).getCount()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = ((Hire) adapter(list).getItem(i)).getAuthor().getUid();
        return ids;
    }

    /** Picks the filter's item (or, for -1, its "不限" button) in the dialog the button opens. */
    private static void choose(Activity activity, int button, int item) {
        click(activity, button);
        // The button click has just opened this dialog, so the latest dialog is the filter's
        // choice list.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (item < 0)
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        else
            dialog.getListView().performItemClick(null, item, item);
        // Runs what the click posted to the main looper, so the screen has reacted before the
        // caller starts waiting for the new count.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the booking screen the way the detail page does, with the talent id and his daily
     * price as extras (compare the extras checked after btn_make).
     */
    private static HireMakeActivity make(long hid, double price) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HireMakeActivity.class)
                .putExtra(HireMakeActivity.BUNDLE_KEY_HID, hid).putExtra(HireMakeActivity.BUNDLE_KEY_PRICE, price);
        return Robolectric.buildActivity(HireMakeActivity.class, intent).setup().get();
    }

    /**
     * Counts the order rows, so a test can take the newest one as the last row or show that none
     * was added.
     */
    private int orders() {
        return server.store.table("orders").size();
    }

    @Test
    public void talentListShowsTheTalentsAndARowOpensHisDetail() {
        HireListActivity hires = Robolectric.buildActivity(HireListActivity.class).setup().get();
        ListView list = list(hires);
        // The list loads asynchronously, so reading it before at least one row arrives would see
        // an empty adapter.
        Host.waitFor(() -> adapter(list).getCount() > 0);
        assertArrayEquals(new long[]{1001, 1002, 1003}, uids(list));
        // getView builds a fresh row for the third talent (uid 1003) without needing the list to
        // be laid out; fl_skills holds one child per skill, two here.
        View row = adapter(list).getView(2, null, list);
        assertEquals("王五", text(row, R.id.tv_name));
        assertEquals("￥600", text(row, R.id.tv_price));
        assertEquals("UI 设计师", text(row, R.id.tv_position));
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.fl_skills)).getChildCount());

        // Clicking position 2 opens that talent's detail with his uid 1003 under the "KEY" extra.
        list.performItemClick(null, 2, 0);
        Intent detail = shadowOf(hires).getNextStartedActivity();
        assertEquals(HireDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1003, detail.getLongExtra("KEY", 0));
    }

    @Test
    public void talentListFiltersByPositionAndArea() {
        HireListActivity hires = Robolectric.buildActivity(HireListActivity.class).setup().get();
        ListView list = list(hires);
        // Waits for the full unfiltered load of three first, so each later count comes from a
        // filter and not from the first load landing late.
        Host.waitFor(() -> adapter(list).getCount() == 3);
        // Position choice 2 leaves only uid 1003, and the button then shows the chosen position's
        // name.
        choose(hires, R.id.btn_position, 2);
        Host.waitFor(() -> adapter(list).getCount() == 1);
        assertEquals(1003, uids(list)[0]);
        assertEquals("UI 设计师", text(hires.getWindow().getDecorView(), R.id.btn_position));
        // 上海's designer is not in 北京: nothing
        choose(hires, R.id.btn_area, 0);
        // With the position filter still set, area choice 0 matches no one, and an empty result
        // hides the list rather than showing zero rows.
        Host.waitFor(() -> list.getVisibility() == View.GONE);
        assertEquals("北京", text(hires.getWindow().getDecorView(), R.id.btn_area));
        // Passing -1 presses the negative button, which clears the position filter but keeps the
        // area one: two talents remain, and the button goes back to its plain label.
        choose(hires, R.id.btn_position, -1);
        Host.waitFor(() -> adapter(list).getCount() == 2);
        assertArrayEquals(new long[]{1001, 1002}, uids(list));
        assertEquals("职位", text(hires.getWindow().getDecorView(), R.id.btn_position));
    }

    private static Fragment page(HireDetailActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(position);
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>";
        // moving the pager to the page makes it create that fragment, which the next line waits
        // for.
        String tag = "android:switcher:" + R.id.viewPager + ":" + position;
        Host.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void talentDetailShowsHisInfoAndReviewsAndIsFollowedAndBooked() {
        Host.login("zhangsan", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HireDetailActivity.class).putExtra("KEY", 1002L);
        HireDetailActivity detail = Robolectric.buildActivity(HireDetailActivity.class, intent).setup().get();
        // The name fills in once the detail arrives; until then every field read below would be
        // empty.
        Host.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.txt_name).length() > 0);
        View root = detail.getWindow().getDecorView();
        assertEquals("李四", text(root, R.id.txt_name));
        assertEquals("PHP 后端工程师 某某网络", text(root, R.id.txt_position_company));
        assertEquals("¥1200", text(root, R.id.txt_money));
        assertEquals("4", text(root, R.id.txt_judge));
        TabLayout tabs = (TabLayout) detail.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        // The second tab's title carries the review count, which matches the single review in the
        // list below.
        assertEquals("客户评价(1)", tabs.getTabAt(1).getText().toString());

        View info = page(detail, 0).getView();
        assertEquals("PHP, MySQL", text(info, R.id.txt_skill));
        assertEquals("工作日晚上", text(info, R.id.txt_time));
        assertEquals("商城后台、支付接口对接", text(info, R.id.txt_experience));
        View judges = page(detail, 1).getView();
        assertEquals("共 1 条评价", text(judges, R.id.txt_count));
        RecyclerView recycler = (RecyclerView) judges.findViewById(R.id.recyclerView);
        // Without a measure and layout pass the RecyclerView creates no child views, so
        // getChildCount would stay 0.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 1600);
        assertEquals(1, recycler.getChildCount());
        assertEquals("后端接口稳定", text(recycler.getChildAt(0), R.id.txt_content));
        assertEquals("张三", text(recycler.getChildAt(0), R.id.txt_name));

        // follow, then unfollow
        assertEquals("关注", text(root, R.id.txt_follow));
        // Following writes a follows row from the logged-in user (uid 1001) to the talent (1002);
        // a second click removes the follow and the label switches back.
        click(detail, R.id.btn_follow);
        Host.waitFor(() -> text(root, R.id.txt_follow).equals("已关注"));
        assertTrue(server.store.table("follows").stream().anyMatch(
                f -> f.get("uid").getAsLong() == 1001 && f.get("hisuid").getAsLong() == 1002));
        click(detail, R.id.btn_follow);
        Host.waitFor(() -> text(root, R.id.txt_follow).equals("关注"));

        // Booking hands the talent id and his daily price 1200 to the booking screen as extras.
        click(detail, R.id.btn_make);
        Intent make = shadowOf(detail).getNextStartedActivity();
        assertEquals(1002, make.getLongExtra(HireMakeActivity.BUNDLE_KEY_HID, 0));
        assertEquals(1200.0, make.getDoubleExtra(HireMakeActivity.BUNDLE_KEY_PRICE, 0), 0);

        // his own page offers neither following nor booking
        intent.putExtra("KEY", 1001L);
        HireDetailActivity own = Robolectric.buildActivity(HireDetailActivity.class, intent).setup().get();
        Host.waitFor(() -> text(own.getWindow().getDecorView(), R.id.txt_name).length() > 0);
        assertEquals(View.GONE, own.findViewById(R.id.lay_opt).getVisibility());
    }

    @Test
    public void bookingMakesAnOrderToPayInMyOrders() {
        Host.login("zhangsan", "abc123");
        // 600 a day: 75 an hour
        HireMakeActivity make = make(1003, 600.0);
        // Before a span is picked, the total equals one hour's price.
        assertEquals("75", text(make.getWindow().getDecorView(), R.id.tv_whole_cast));
        click(make, R.id.ll_appoint_on);
        // The span picker is an AlertDialog holding separate days and hours NumberPickers.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.days)).setValue(1);
        ((NumberPicker) picker.findViewById(R.id.hours)).setValue(2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View root = make.getWindow().getDecorView();
        assertEquals("1 天   2 小时", text(root, R.id.tv_appoint_span));
        // A day counts as 600 / 75 = 8 hours, so 1 day 2 hours is 8 + 2 = 10 hours, and 10 × 75 =
        // 750.
        assertEquals("10", text(root, R.id.tv_whole_work_spend));
        assertEquals("750", text(root, R.id.tv_whole_cast));

        ((EditText) make.findViewById(R.id.et_work_location)).setText("上海徐汇区");
        // Submitting opens a confirmation dialog, and only its positive button sends the order.
        click(make, R.id.btn_submit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(make::isFinishing);
        assertEquals("预约成功!", ShadowToast.getTextOfLatestToast());
        // The newest order is the last row of the orders table.
        JsonObject order = server.store.table("orders").get(orders() - 1);
        assertEquals(1013, order.get("obj_type").getAsInt());
        assertEquals(1003, order.get("seller").getAsLong());
        assertEquals(0, order.get("state").getAsInt());
        // The price is stored in hundredths: 750 becomes 75000.
        assertEquals(75000, order.get("order_price").getAsLong());

        // Spinner entry 0 lists the user's orders with the new one first, as the id check below
        // shows.
        MyOrderActivity my = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ((Spinner) my.findViewById(R.id.spinner)).setSelection(0);
        ListView list = list(my);
        Host.waitFor(() -> adapter(list).getCount() > 0);
        Order first = (Order) adapter(list).getItem(0);
        assertEquals(order.get("id").getAsLong(), first.getId());
        View row = adapter(list).getView(0, null, list);
        assertEquals("预约时长: 1天2小时", text(row, R.id.tv_subs_span));
        assertEquals("工作地点: 上海徐汇区", text(row, R.id.tv_subs_location));
        ((ViewGroup) row.findViewById(R.id.ll_state_layout)).getChildAt(1).performClick();
        OrderConfirmPayActivity pay = Robolectric.buildActivity(OrderConfirmPayActivity.class,
                shadowOf(my).getNextStartedActivity()).setup().get();
        assertEquals("王五", text(pay.getWindow().getDecorView(), R.id.tv_order_title));
        ((EditText) pay.findViewById(R.id.et_pay_pwd)).setText("654321");
        click(pay, R.id.bt_pay);
        Host.waitFor(pay::isFinishing);
        assertEquals(1, order.get("state").getAsInt());
        // The buyer's balance of 100000 drops by the 75000 price.
        assertEquals(100000 - 75000, server.store.find("users", 1001).get("balance").getAsLong());
    }

    @Test
    public void bookingIsRefusedWithoutAPlaceOrAStartDate() {
        Host.login("zhangsan", "abc123");
        int before = orders();
        HireMakeActivity make = make(1003, 600.0);
        click(make, R.id.btn_submit);
        // An empty form stops at a toast, before the confirmation dialog could open.
        assertEquals("请确定你的表单是否填写完整", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // the screen always sends its date: the server refuses a booking without one
        String[] message = new String[1];
        // Calling the API directly with an empty string where the screen would pass its date gets
        // past the screen's own form check and reaches the server.
        ZbApi.hirePostOrder(1003, 1, 0, "", "上海徐汇区", new ZbCallback<ResultModel>() {
            @Override
            public void onSuccess(ResultModel result) {
                message[0] = result.ok() ? "ok" : result.getMessage();
            }
        });
        Host.waitFor(() -> message[0] != null);
        assertEquals("请选择工作日期", message[0]);
        // The refused request added no row to the orders table.
        assertEquals(before, orders());
    }
}
