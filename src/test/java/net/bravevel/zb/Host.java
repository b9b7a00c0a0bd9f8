package net.bravevel.zb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import net.bravevel.zb.model.api.reward.Reward;
import net.bravevel.zb.model.xml.AccountModel;
import net.bravevel.zb.ui.account.LoginActivity;
import net.bravevel.zb.ui.base.BaseListFragment;

import stub.server.Store;
import stub.server.StubServer;

/**
 * What the tests share: the stub server, reset for each test, and waiting for the app's
 * asynchronous calls while the main looper runs.
 */
public final class Host {

    public static StubServer server() {
        return StubServer.start();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list of the view pager's tab at position, or null before its fragment is made. */
    public static ListView list(FragmentActivity activity, int position) {
        // This is the tag FragmentPagerAdapter gives each page's fragment, so only pages made by
        // such an adapter are found.
        String tag = "android:switcher:" + R.id.viewPager + ":" + position;
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : ((BaseListFragment<?>) fragment).listView;
    }

    /** Shows the tab at position and gives the ids of the rewards it lists, once loaded. */
    public static long[] ids(FragmentActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(position);
        // getWrappedAdapter counts only data rows, so a footer alone does not satisfy the wait.
        waitFor(() -> list(activity, position) != null
                && ((HeaderViewListAdapter) list(activity, position).getAdapter()).getWrappedAdapter().getCount() > 0);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list(activity, position).getAdapter();
        long[] ids = new long[adapter.getWrappedAdapter().getCount()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = ((Reward) adapter.getItem(i)).getId();
        return ids;
    }

    /**
     * Clicks the view, then runs the main looper: ButterKnife's click listeners ignore every click
     * until the looper has run after the previous one.
     */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds copies of the table's row to the server stand-in's store. */
    public static void copies(Store store, String table, long id, int count) {
        // A count of 0 adds nothing.
        for (int i = 0; i < count; i++)
            store.insert(table, store.find(table, id).deepCopy());
    }

    /** The row at position of the list, laid out at 480 x 1600. */
    public static View row(RecyclerView list, int position) {
        // Measured and laid out first so the rows are bound. A position that does not fit in 1600
        // px has no holder and fails here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the list to its end and lets it settle, as a user's fling does. */
    public static void scrollToEnd(ListView list) {
        AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
        int count = list.getAdapter().getCount();
        // Reports every item as visible: first 0, visible count equal to the total count.
        listener.onScroll(list, 0, count, count);
        // The idle state follows, as after a real fling; some listeners act only on it.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the login screen, as a user would. */
    public static void login(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        // No idle here; waitFor runs the looper until the login completes.
        login.findViewById(R.id.bt_login).performClick();
        waitFor(() -> AccountModel.isLogin());
    }

    /** Delivers a custom push message to the app, as the push service does: a broadcast. */
    public static void push(String message) {
        Application app = RuntimeEnvironment.getApplication();
        // Limited to the app's package, so only its own receivers get the broadcast.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, message));
        // Idles so the receivers have run before the caller checks their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        // Real time, not looper time: work on other threads needs real time to finish.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call())
                    return;
                // Sleeps briefly so other threads progress between looper runs.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // A condition that throws fails the test at once instead of being retried.
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }
}
