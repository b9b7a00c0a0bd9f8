/*
 * Robolectric tests of the buyer's order screens: the order list with its state spinner and row
 * buttons, order detail, the review screen and the appeal list. Tests edit rows in server.store
 * before opening a screen and drive rows by drawing them straight from the wrapped adapter. They
 * confirm dialogs through answer, then poll with Host.waitFor until both the store and the
 * adapter's items show the new state. Money checks read user balances from the store, so they
 * prove what the stub server recorded, not what the UI displays.
 */
package net.bravevel.zb.ui.self;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import net.bravevel.zb.Host;
import net.bravevel.zb.R;
import net.bravevel.zb.adapter.CommonAdapter;
import net.bravevel.zb.model.api.opus.Appeal;
import net.bravevel.zb.model.api.order.Order;
import net.bravevel.zb.presenter.AppPresenter;
import net.bravevel.zb.ui.order.OrderConfirmPayActivity;
import net.bravevel.zb.ui.order.OrderDetailActivity;
import net.bravevel.zb.ui.order.OrderJudgeActivity;
import net.bravevel.zb.ui.widget.listview.PullToRefreshList;
import stub.server.Store;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.server();
        Host.login("zhangsan", "abc123");
    }

    private static ListView list(android.app.Activity activity) {
        return ((PullToRefreshList) activity.findViewById(R.id.listView)).getRefreshView();
    }

    /**
     * The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter. Unwrapping it gives
     * positions that line up with the order ids, with no header rows in between.
     */
    private static ListAdapter adapter(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static long[] ids(ListView list) {
        long[] ids = new long[adapter(list).getCount()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = ((Order) adapter(list).getItem(i)).getId();
        return ids;
    }

    /**
     * Finds an order's adapter position so tests need not hard-code the list order. An absent id
     * fails the test and names the id.
     */
    private static int position(ListView list, long orderId) {
        long[] ids = ids(list);
        for (int i = 0; i < ids.length; i++)
            if (ids[i] == orderId)
                return i;
        throw new AssertionError("no order " + orderId);
    }

    /** A freshly drawn row of the order. */
    private static View row(ListView list, long orderId) {
        // Passing null as the convert view forces a new view bound to the adapter's current item,
        // whatever rows the ListView has laid out.
        return adapter(list).getView(position(list, orderId), null, list);
    }

    /** The main (1) or secondary (0) button of a hire order's row. */
    private static Button hireButton(ListView list, long orderId, int index) {
        // The button is picked by its index inside ll_state_layout, so the order of that layout's
        // children decides which one is main and which is secondary.
        return (Button) ((ViewGroup) row(list, orderId).findViewById(R.id.ll_state_layout)).getChildAt(index);
    }

    /** All my orders (to-do badges left by other tests may have chosen another state first). */
    private static MyOrderActivity myOrders() {
        MyOrderActivity my = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ((Spinner) my.findViewById(R.id.spinner)).setSelection(0);
        // Six is the full set of this user's orders. Waiting for that count ensures the position-0
        // load filled the list.
        Host.waitFor(() -> ids(list(my)).length == 6);
        return my;
    }

    /** Types the text (if any) into the dialog last shown and presses its OK button. */
    private static void answer(String text) {
        // Takes the latest dialog, so it must run right after the click that opened it. Any text
        // goes into the first EditText found in the dialog's views.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null)
            editText(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the tasks the OK click posted to the main thread before the
        // caller starts polling.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first, checking a view before its children, and returns the first EditText or
     * null when there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText)
            return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Reads the state field straight from the stub server's store, not from the adapter's copy of
     * the order.
     */
    private int state(long orderId) {
        return server.store.find("orders", orderId).get("state").getAsInt();
    }

    @Test
    public void myOrdersAreListedByStateAndEachRowActs() {
        // Moving 3103 to state 4 before the list loads gives its row the rebuy button used further
        // down.
        server.store.find("orders", 3103).addProperty("state", 4);
        MyOrderActivity my = myOrders();
        ListView list = list(my);
        assertArrayEquals(new long[]{3001, 3102, 3101, 3002, 3103, 3003}, ids(list));
        Spinner spinner = (Spinner) my.findViewById(R.id.spinner);
        // Position 1 narrows the list to 3001 alone, the same order whose option button below
        // opens the pay confirmation.
        spinner.setSelection(1);
        Host.waitFor(() -> ids(list).length == 1);
        assertEquals(3001, ids(list)[0]);
        spinner.setSelection(0);
        Host.waitFor(() -> ids(list).length == 6);

        row(list, 3001).findViewById(R.id.bt_order_option).performClick();
        assertEquals(3001, shadowOf(my).getNextStartedActivity().getLongExtra(OrderConfirmPayActivity.BUNDLE_KEY_ORDER_ID, 0));
        // an opus order confirmed complete with the pay password
        Button complete = (Button) row(list, 3002).findViewById(R.id.bt_order_option);
        assertEquals("交易完成", complete.getText().toString());
        complete.performClick();
        answer("654321");
        // Both checks matter: the store proves the server recorded state 3, and item 3 (3002 in
        // the six-row order) proves the adapter's copy was updated too.
        Host.waitFor(() -> state(3002) == 3 && ((Order) adapter(list).getItem(3)).getState() == 3);
        // a hire order's work accepted with the pay password
        assertEquals("确认验收", hireButton(list, 3101, 1).getText().toString());
        hireButton(list, 3101, 1).performClick();
        answer("654321");
        // Item 2 is 3101 in the same six-row order.
        Host.waitFor(() -> state(3101) == 3 && ((Order) adapter(list).getItem(2)).getState() == 3);
        // the seller of a hire order
        hireButton(list, 3102, 0).performClick();
        // The secondary button of hire order 3102 opens the seller's page, user 1002, under a
        // plain string extra key.
        assertEquals(1002, shadowOf(my).getNextStartedActivity().getLongExtra("user_id_key", 0));
        assertEquals("再次购买", hireButton(list, 3103, 1).getText().toString());
        hireButton(list, 3103, 1).performClick();
        assertEquals(1003, shadowOf(my).getNextStartedActivity().getLongExtra("KEY", 0));

        // A row click starts the detail screen for a result, tagged with ORDER_REQUEST_CODE and
        // carrying the order id.
        list.performItemClick(null, position(list, 3003), 0);
        ShadowActivity.IntentForResult detail = shadowOf(my).getNextStartedActivityForResult();
        assertEquals(OrderDetailActivity.ORDER_REQUEST_CODE, detail.requestCode);
        assertEquals(3003, detail.intent.getLongExtra(OrderDetailActivity.BUNDLE_KEY_ORDER_ID, 0));
    }

    @Test
    public void cancelGivesAPaidOrdersMoneyBack() {
        MyOrderActivity my = myOrders();
        ListView list = list(my);
        assertEquals("取消订单", hireButton(list, 3102, 1).getText().toString());
        hireButton(list, 3102, 1).performClick();
        // Cancelling needs no password, so the dialog is only confirmed.
        answer(null);
        Host.waitFor(() -> state(3102) == -1);
        // Paid order 3102 costs 40000. The buyer 1001 gets it back on top of 100000, and the
        // seller 1002 loses it from balance_not_get: 620000 − 40000 = 580000.
        assertEquals(100000 + 40000, server.store.find("users", 1001).get("balance").getAsLong());
        assertEquals(620000 - 40000, server.store.find("users", 1002).get("balance_not_get").getAsLong());

        // unpaid, it is cancelled
        Intent intent = new Intent(my, OrderDetailActivity.class).putExtra(OrderDetailActivity.BUNDLE_KEY_ORDER_ID, 3001L);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The detail screen loads the order first, so its button may not exist until that load
        // completes.
        Host.waitFor(() -> detail.findViewById(R.id.bt_order_other_option) != null);
        detail.findViewById(R.id.bt_order_other_option).performClick();
        answer(null);
        Host.waitFor(() -> state(3001) == -1);
        assertEquals("已取消", ((TextView) detail.findViewById(R.id.tv_order_state)).getText().toString());
        // The balance stays at 140000, because cancelling the unpaid order 3001 moves no money.
        assertEquals(140000, server.store.find("users", 1001).get("balance").getAsLong());
    }

    @Test
    public void myOrdersOpenOnTheStateMostOrdersWaitIn() {
        // Counting callbacks lets the test wait until the to-do badge has loaded, before the
        // activity reads it to choose its first spinner state.
        AtomicInteger loads = new AtomicInteger();
        AppPresenter.requestTodoBadge(loads::incrementAndGet);
        Host.waitFor(() -> loads.get() == 1);
        // one order to pay, two to confirm, two to review: the ones to confirm
        MyOrderActivity my = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // Position 2 is the to-confirm state. It is chosen over the to-review state, which holds
        // the same number of orders.
        assertEquals(2, ((Spinner) my.findViewById(R.id.spinner)).getSelectedItemPosition());
        // Opening the screen clears the badge's order count.
        Host.waitFor(() -> AppPresenter.getTodoBadge().getOrderCount() == 0);
    }

    @Test
    public void hireCountdownRunsFromTheServerTime() {
        // acceptance asked an hour ago (less 30 s): 30 days from then are left, less that hour
        server.store.find("orders", 3101).getAsJsonObject("developer").addProperty("request_acceptance_date",
                Store.format(new Date(System.currentTimeMillis() - 3600000 + 30000)));
        ListView list = list(myOrders());
        // Elapsed time is 3600000 − 30000 ms, or 59 min 30 s. Thirty days less that leaves 29 d 23
        // h 0 min 30 s, shown without seconds. The extra 30 s keeps a slow test from reaching 22 h
        // 59 min.
        assertEquals("自动验收剩余时间: 29天23时0分",
                ((TextView) row(list, 3101).findViewById(R.id.tv_state_warn)).getText().toString());
    }

    @Test
    public void commentOnAnOpusOrderIsItsReview() {
        MyOrderActivity my = myOrders();
        Button comment = (Button) row(list(my), 3003).findViewById(R.id.bt_order_option);
        assertEquals("去评价", comment.getText().toString());
        comment.performClick();
        // The review screen is built from the intent the comment button started, so it gets
        // exactly the extras the list put in.
        OrderJudgeActivity judge = Robolectric.buildActivity(OrderJudgeActivity.class,
                shadowOf(my).getNextStartedActivity()).setup().get();
        assertEquals("上门电脑维修", ((TextView) judge.findViewById(R.id.tv_opus_title)).getText().toString());
        ((RadioButton) ((ViewGroup) judge.findViewById(R.id.rg_total_rate)).getChildAt(1)).setChecked(true);
        ((EditText) judge.findViewById(R.id.et_judge_content)).setText("修得很快");
        judge.findViewById(R.id.bt_done).performClick();
        // The store is checked only once the screen has started finishing.
        Host.waitFor(judge::isFinishing);
        // The review moves the order to state 4. The newest opus_replies row holds it against opus
        // 2004, with the second radio button stored as MIDDLE.
        assertEquals(4, state(3003));
        List<JsonObject> replies = server.store.table("opus_replies");
        JsonObject reply = replies.get(replies.size() - 1);
        assertEquals(2004, reply.get("opus_id").getAsLong());
        assertEquals("修得很快", reply.get("content").getAsString());
        assertEquals("MIDDLE", reply.get("totalRate").getAsString());
    }

    @Test
    public void myAppealsAreListedByStateAndOpenTheirOrder() {
        MyAppealActivity my = Robolectric.buildActivity(MyAppealActivity.class).setup().get();
        ListView list = list(my);
        // Checking getAdapter for null first keeps the unwrap from failing while the screen has no
        // adapter yet.
        Host.waitFor(() -> list.getAdapter() != null && adapter(list).getCount() == 1);
        View row = adapter(list).getView(0, null, list);
        assertEquals("上门电脑维修(201605011400003003)", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("已处理", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        list.performItemClick(null, 0, 0);
        assertEquals(3003, shadowOf(my).getNextStartedActivityForResult().intent
                .getLongExtra(OrderDetailActivity.BUNDLE_KEY_ORDER_ID, 0));
        // an appeal without its order opens nothing
        ((CommonAdapter<Appeal>) adapter(list)).addItem(Collections.singletonList(new Appeal()));
        list.performItemClick(null, 1, 0);
        assertNull(shadowOf(my).getNextStartedActivityForResult());

        ((Spinner) my.findViewById(R.id.spinner)).setSelection(1);
        // Spinner position 1 holds no appeals for this user, so the list empties.
        Host.waitFor(() -> adapter(list).getCount() == 0);
    }
}
