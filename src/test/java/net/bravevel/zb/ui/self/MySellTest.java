/*
 * Robolectric tests of the seller's sale list, logged in as the second account. Tests set rows in
 * server.store, open MySellActivity through mySales, and act on rows by clicking a button and
 * answering the dialog it opens. They then poll with Host.waitFor until the store and the adapter
 * agree. Helpers share the list field, which mySales or the test body must set before any helper
 * runs. Further tests cover a failed page load, the error shown when the server refuses the list,
 * rows for an unsupported order kind, and the layouts of two hire screens.
 */
package net.bravevel.zb.ui.self;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.bravevel.zb.Host;
import net.bravevel.zb.R;
import net.bravevel.zb.model.api.order.Order;
import net.bravevel.zb.presenter.AppPresenter;
import net.bravevel.zb.ui.chat.ChatActivity;
import net.bravevel.zb.ui.hire.HireOrderActivity;
import net.bravevel.zb.ui.hire.HireSaleActivity;
import net.bravevel.zb.ui.order.OrderDetailActivity;
import net.bravevel.zb.ui.order.OrderRateActivity;
import net.bravevel.zb.ui.widget.listview.PullToRefreshList;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MySellTest {
    private StubServer server;
    /**
     * Set whenever a sale screen is built; every helper reads the list through this field.
     */
    private ListView list;

    @Before
    public void setUp() {
        server = Host.server();
        Host.login("lisi", "abc123");
    }

    private ListAdapter adapter() {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private long[] ids() {
        // Returning an empty array while the ListView has no adapter lets waitFor poll before the
        // first load without failing.
        long[] ids = new long[list.getAdapter() == null ? 0 : adapter().getCount()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = ((Order) adapter().getItem(i)).getId();
        return ids;
    }

    private int position(long orderId) {
        for (int i = 0; i < ids().length; i++)
            if (ids()[i] == orderId)
                return i;
        throw new AssertionError("no order " + orderId);
    }

    /** A freshly drawn row of the order. */
    private View row(long orderId) {
        // A null convert view gives a new view bound to the adapter's current item.
        return adapter().getView(position(orderId), null, list);
    }

    /** Clicks the row's button, then types the text (if any) into the dialog and presses OK. */
    private void act(long orderId, int button, String text) {
        row(orderId).findViewById(button).performClick();
        // This is the dialog the button click just opened; any text goes into its first EditText.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null)
            editText(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the tasks the OK click posted before the caller polls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first, checking children before the view itself, and returns the first
     * EditText met or null.
     */
    private static EditText editText(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return view instanceof EditText ? (EditText) view : null;
    }

    private int state(long orderId) {
        return server.store.find("orders", orderId).get("state").getAsInt();
    }

    private MySellActivity mySales(long... expected) {
        MySellActivity my = Robolectric.buildActivity(MySellActivity.class).setup().get();
        list = ((PullToRefreshList) my.findViewById(R.id.listView)).getRefreshView();
        // Waiting for the expected count and then comparing ids checks both the size and the order
        // of the loaded rows.
        Host.waitFor(() -> ids().length == expected.length);
        assertArrayEquals(expected, ids());
        return my;
    }

    @Test
    public void mySalesAreListedByStateAndEachRowActs() {
        server.store.find("orders", 3004).addProperty("state", 1); // paid: to deliver
        server.store.find("orders", 3101).addProperty("state", 0); // a hire order not yet paid
        // With 1002 as its seller, 3103 joins this account's sales, which is why the lists in the
        // other tests lack it.
        server.store.find("orders", 3103).addProperty("seller", 1002); // complete: to rate
        AtomicInteger loaded = new AtomicInteger();
        AppPresenter.requestTodoBadge(loaded::incrementAndGet);
        // After these edits the sell to-do count is 4. It is awaited before the screen opens, and
        // the screen must then reset it to 0 and mark _todo_seen on user 1002.
        Host.waitFor(() -> loaded.get() == 1 && AppPresenter.getTodoBadge().getSellCount() == 4);
        MySellActivity my = mySales(3001, 3102, 3004, 3101, 3002, 3103);
        assertEquals(0, AppPresenter.getTodoBadge().getSellCount());
        Host.waitFor(() -> server.store.find("users", 1002).has("_todo_seen"));

        act(3001, R.id.bt_order_option, "888"); // an opus order's price
        // The typed 888 is stored at a hundred times its value, 888 × 100 = 88800. Item 0 is 3001.
        Host.waitFor(() -> ((Order) adapter().getItem(0)).getOrder_price() == 88800);
        act(3004, R.id.bt_order_option, null); // delivered
        // Item 2 is 3004 in the six-row order.
        Host.waitFor(() -> state(3004) == 2 && ((Order) adapter().getItem(2)).getState() == 2);
        act(3002, R.id.bt_order_option, null); // refunded to the buyer
        Host.waitFor(() -> state(3002) == -3);
        // Refunding 3002 to the buyer leaves user 1001 with a balance of 600000.
        assertEquals(600000, server.store.find("users", 1001).get("balance").getAsLong());
        act(3101, R.id.btn_main, "600"); // a hire order's price
        // The same scaling applies here: 600 × 100 = 60000, checked in the store.
        Host.waitFor(() -> server.store.find("orders", 3101).get("order_price").getAsLong() == 60000);
        act(3102, R.id.btn_main, null); // taken
        Host.waitFor(() -> ((Order) adapter().getItem(1)).getState() == 2);
        // Once 3102 is taken, its main button requests acceptance. Answering that with a text sets
        // the hire's order log state to 0 and disables the button.
        assertEquals("申请验收", ((Button) row(3102).findViewById(R.id.btn_main)).getText().toString());
        act(3102, R.id.btn_main, "已完成");
        Host.waitFor(() -> ((Order) adapter().getItem(1)).getHire().getOrderLogState() == 0);
        assertFalse(row(3102).findViewById(R.id.btn_main).isEnabled());

        row(3102).findViewById(R.id.btn_chat).performClick();
        // The chat button opens ChatActivity with the buyer's id, 1001, and the buyer's name.
        Intent chat = shadowOf(my).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1001, chat.getLongExtra("user_id_key", 0));
        assertEquals("张三", chat.getStringExtra("user_name_key"));

        // the buyer rated by the seller, the row given back by the rating screen
        row(3103).findViewById(R.id.btn_main).performClick();
        // Rating is started for a result. The test builds OrderRateActivity from that intent,
        // submits and confirms, then feeds the rating screen's result intent back to the list.
        ShadowActivity.IntentForResult started = shadowOf(my).getNextStartedActivityForResult();
        OrderRateActivity rate = Robolectric.buildActivity(OrderRateActivity.class, started.intent).setup().get();
        ((EditText) rate.findViewById(R.id.et_comment)).setText("付款及时");
        rate.findViewById(R.id.btn_commit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(rate::isFinishing);
        // State 5 matches the rated-by-me spinner state checked at the end, and once the result is
        // delivered the row hides its main button.
        assertEquals(5, state(3103));
        shadowOf(my).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(rate).getResultIntent());
        assertEquals(View.GONE, row(3103).findViewById(R.id.btn_main).getVisibility());
        // a view that hid the button or the countdown, used again for an order in work, shows them
        assertEquals(View.VISIBLE, adapter().getView(position(3102), row(3103), list).findViewById(R.id.btn_main).getVisibility());
        assertEquals(View.VISIBLE, adapter().getView(position(3102), row(3101), list).findViewById(R.id.txt_surplus_time).getVisibility());

        // A row click opens order detail for a result, tagged with ORDER_REQUEST_CODE.
        list.performItemClick(null, position(3001), 0);
        started = shadowOf(my).getNextStartedActivityForResult();
        assertEquals(OrderDetailActivity.ORDER_REQUEST_CODE, started.requestCode);
        assertEquals(3001, started.intent.getLongExtra(OrderDetailActivity.BUNDLE_KEY_ORDER_ID, 0));

        Spinner spinner = (Spinner) my.findViewById(R.id.spinner);
        spinner.setSelection(6); // closed
        // After the refund, 3002 is the only closed order.
        Host.waitFor(() -> ids().length == 1 && ids()[0] == 3002);
        spinner.setSelection(5); // rated by me
        Host.waitFor(() -> ids().length == 1 && ids()[0] == 3103);
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgainAndARefusedListShowsTheError() {
        // Host.copies adds twenty copies of 3001, enough for the first load to show 20 rows.
        Host.copies(server.store, "orders", 3001, 20);
        MySellActivity my = Robolectric.buildActivity(MySellActivity.class).setup().get();
        list = ((PullToRefreshList) my.findViewById(R.id.listView)).getRefreshView();
        Host.waitFor(() -> ids().length == 20);
        // Marking the sale-list path as failing makes the next page request fail, which must show
        // the load-error toast.
        server.failing.add("zbDeveloperApi/my_sale_list");
        Host.scrollToEnd(list);
        Host.waitFor(() -> "数据请求失败~".equals(ShadowToast.getTextOfLatestToast()));
        // Scrolling to the end again asks for the page once more. This time it arrives and brings
        // the list to 25.
        Host.scrollToEnd(list);
        Host.waitFor(() -> ids().length == 25);

        server.reset(); // logged out: the server refuses the list
        MySellActivity out = Robolectric.buildActivity(MySellActivity.class).setup().get();
        // The error text is read from the third child of the el_tip layout.
        Host.waitFor(() -> "网络错误，点击重新加载".equals(((TextView) ((ViewGroup) out.findViewById(R.id.el_tip)).getChildAt(2)).getText().toString()));
    }

    @Test
    public void anOrderOfAnotherKindIsAnEmptyRow() {
        // As a reward order, 3004 stays listed, but its row is drawn as an empty FrameLayout with
        // no children. 3103 is absent because its seller is not changed in this test.
        server.store.find("orders", 3004).addProperty("obj_type", Order.TYPE_REWARD);
        mySales(3001, 3102, 3004, 3101, 3002);
        View empty = row(3004);
        assertEquals(FrameLayout.class, empty.getClass());
        assertEquals(0, ((ViewGroup) empty).getChildCount());
    }

    @Test
    public void theHireOrderAndSaleScreensOpenWithTheirLayouts() {
        // Each screen must open without finishing and must put a FrameLayout first in its content
        // view.
        for (Class<? extends Activity> screen : new Class[]{HireOrderActivity.class, HireSaleActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            assertFalse(activity.isFinishing());
            assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
        }
    }
}
