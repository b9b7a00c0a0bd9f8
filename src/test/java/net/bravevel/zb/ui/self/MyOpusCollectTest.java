/*
 * Robolectric tests of the logged-in user's opus list and collect list screens, run against the
 * stub server from Host.server(). Each test builds the activity, reads ids from the adapter
 * wrapped inside the pull-to-refresh ListView, and polls with Host.waitFor until the asynchronous
 * load has filled the list. The collect test then deletes a collect through the long-press dialog
 * and checks the server's collects table as well as the list.
 */
package net.bravevel.zb.ui.self;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import net.bravevel.zb.Host;
import net.bravevel.zb.R;
import net.bravevel.zb.model.api.base.BaseModel;
import net.bravevel.zb.model.api.opus.Collect;
import net.bravevel.zb.model.api.opus.Opus;
import net.bravevel.zb.ui.opus.OpusDetailActivity;
import net.bravevel.zb.ui.widget.listview.PullToRefreshList;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyOpusCollectTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.server();
        Host.login("zhangsan", "abc123");
    }

    /**
     * Both screens' ListViews hold a HeaderViewListAdapter, so items come from the wrapped adapter
     * and header or footer rows are not counted. Each item must be an Opus or a Collect; anything
     * else fails the cast.
     */
    private static long[] ids(ListView list) {
        android.widget.ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        long[] ids = new long[adapter.getCount()];
        for (int i = 0; i < ids.length; i++) {
            BaseModel item = (BaseModel) adapter.getItem(i);
            ids[i] = item instanceof Opus ? ((Opus) item).getId() : ((Collect) item).getId();
        }
        return ids;
    }

    @Test
    public void myOpusListsMineByState() {
        MyOpusActivity my = Robolectric.buildActivity(MyOpusActivity.class).setup().get();
        ListView list = ((PullToRefreshList) my.findViewById(R.id.listView)).getRefreshView();
        // 出售中 first
        Host.waitFor(() -> ids(list).length > 0);
        assertArrayEquals(new long[]{2001}, ids(list));

        ((Spinner) my.findViewById(R.id.spinner)).setSelection(4);
        // Position 4 lists three opuses. Waiting for that exact count, rather than a non-empty
        // list, stops the previous state's single row from passing the check.
        Host.waitFor(() -> ids(list).length == 3);
        assertArrayEquals(new long[]{2005, 2001, 2006}, ids(list));
        // Position 2 is the third id, 2006, which the detail screen must receive under
        // OpusDetailActivity.KEY.
        list.performItemClick(null, 2, 0);
        assertEquals(2006, shadowOf(my).getNextStartedActivity().getLongExtra(OpusDetailActivity.KEY, 0));
    }

    @Test
    public void myCollectListsAndLongPressDeletes() {
        MyCollectActivity my = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView list = ((PullToRefreshList) my.findViewById(R.id.listView)).getRefreshView();
        Host.waitFor(() -> ids(list).length > 0);
        assertArrayEquals(new long[]{2003, 2002}, ids(list));

        // A long press on position 0 targets 2003, and the positive button of the dialog it opens
        // confirms the delete.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> ids(list).length == 1);
        assertArrayEquals(new long[]{2002}, ids(list));
        // The server side is checked too: no collects row may still pair user 1001 with object
        // 2003.
        for (JsonObject collect : server.store.table("collects"))
            assertFalse(collect.get("uid").getAsLong() == 1001 && collect.get("objid").getAsLong() == 2003);
    }
}
