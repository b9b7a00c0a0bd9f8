/*
 * Shows the opus market as a grid with sticky category headers, loaded by one network call.
 * initWidget sends item taps to the opus detail screen and makes a tap on the empty layout retry
 * the load; initData starts the first load. Each load shows the loading state. On success it
 * parses the body into OpusSet items, builds a new adapter and hides the empty layout. A network
 * failure or a parse error shows the error state, from which a tap retries. The adapter's finish()
 * is called in onDestroy.
 */
package net.bravevel.zb.ui.opus;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.mm.android.ui.stickygridheaders.StickyGridHeadersGridView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.OpusMarketAdapter;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.opus.OpusSet;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.ui.widget.EmptyLayout;

/**
 * 作品市场：每个分类一个标题，下面是该分类的作品
 */
public class OpusMarketActivity extends BaseBackActivity {
    private StickyGridHeadersGridView gridView;
    private EmptyLayout emptyLayout;
    /**
     * Replaced on every successful load and null until the first one, which is why onDestroy
     * checks it.
     */
    private OpusMarketAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opus_market;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("作品市场");
        gridView = findView(R.id.gv_market);
        emptyLayout = findView(R.id.el_tip);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the adapter's getDatas() list, and that item's id
                // opens the detail screen.
                OpusDetailActivity.show(OpusMarketActivity.this, adapter.getDatas().get(position).getId());
            }
        });
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        requestData();
    }

    private void requestData() {
        ZbApi.getOpusList(new ZbCallback<String>() {
            @Override
            public void onStart(Request request) {
                super.onStart(request);
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {
                super.onFailure(request, response, e);
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }

            @Override
            public void onSuccess(String s) {
                try {
                    // Parsing and adapter setup sit inside the try, so a body that is not a JSON
                    // array of OpusSet reaches the catch and shows the error state instead of
                    // crashing.
                    adapter = new OpusMarketAdapter(OpusMarketActivity.this, JSON.parseArray(s, OpusSet.class));
                    gridView.setAdapter(adapter);
                    emptyLayout.dismiss();
                } catch (Exception e) {
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only an adapter from a completed load is finished.
        if (adapter != null)
            adapter.finish();
    }
}
