/*
 * Shows a paged list of T in a fragment. Each page is asked for by the subclass's requiredData,
 * and the reply reaches mHttpCallback, which parses it as a JSON array of getParseClass() and
 * hands it to fillDataToListView. currentPage starts at 0. The scroll listener raises it when the
 * user comes to rest at the bottom, and a failed later page lowers it again. isLoading is set in
 * onStart and cleared in onFinish, and it stops the scroll listener from asking for a page while
 * one is in flight; the tip layout shows the loading, empty and network-error states and retries
 * on click.
 */
package net.bravevel.zb.ui.base;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.List;

import net.bravevel.common.http.core.HttpCallback;
import net.bravevel.zb.R;
import net.bravevel.zb.adapter.CommonAdapter;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.AppModel;
import net.bravevel.zb.ui.widget.EmptyLayout;
import net.bravevel.zb.ui.widget.listview.PullToRefreshList;
import net.bravevel.zb.utils.ToastUtils;

/**
 * Subclasses supply the adapter, the request, the element class and the click action. The layout
 * must hold a PullToRefreshList with id listView and an EmptyLayout with id el_tip.
 */
public abstract class BaseListFragment<T> extends BaseFragment {
    // 是否正在加载
    private boolean isLoading;
    // 显示异常状态的layout
    @Bind(R.id.el_tip)
    EmptyLayout tip;
    @Bind(R.id.listView)
    protected PullToRefreshList refreshList;
    /**
     * requiredData takes no arguments, so the page it loads has to come from this field.
     */
    protected int currentPage;
    public ListView listView;
    private CommonAdapter<T> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_base_list;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        //init adapter
        adapter = getAdapter();

        //init refreshList
        refreshList.setPullLoadEnabled(false);
        listView = refreshList.getRefreshView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows for which the adapter returns null are ignored, so itemClick always gets a
                // non-null item.
                T item = adapter.getItem(position);
                if (item != null) {
                    itemClick(item);
                }
            }
        });

        //bind load more listener
        refreshList.setScrollLoadEnabled(true);
        refreshList.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Kept between callbacks: onScroll updates it on every scroll, and
            // onScrollStateChanged reads it when scrolling stops.
            boolean isFooter = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A new page is asked for only when all four conditions hold: more data, last row
                // on screen, no request running and the scroll at rest. currentPage is raised
                // before requiredData so the request picks up the next index.
                if (refreshList.hasMoreData()
                        && isFooter
                        && !isLoading
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    currentPage++;
                    requiredData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last row is visible. With firstVisibleItem 10, visibleItemCount 5
                // and totalItemCount 15 it is true; with visibleItemCount 4 it is false.
                isFooter = (firstVisibleItem + visibleItemCount) == totalItemCount;
            }
        });

        //init empty listen
        tip.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with currentPage unchanged.
                requiredData();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The first request is made here, while currentPage is still 0.
        requiredData();
    }

    private void fillDataToListView(List<T> datas) {
        // A null list counts as a load error; both branches below assume a non-null list.
        if (datas == null) {
            handleLoadError();
        } else if (currentPage == 0) {
            handleFristLoad(datas);
        } else {
            handleNextPageLoad(datas);
        }
    }

    //处理第一页数据
    private void handleFristLoad(List<T> datas) {
        AppModel.logDebug("BaseListActivity load frist");

        if (datas.isEmpty()) {
            setEmptyData();
        } else {
            refreshList.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            tip.setErrorType(EmptyLayout.HIDE_LAYOUT);
            // Rows are appended to whatever the adapter already holds.
            adapter.addItem(datas);
            // A full page is taken to be 20 rows. With 20 rows paging stays on; with 12 it turns
            // off, and scrolling to the bottom then asks for nothing more.
            refreshList.setHasMoreData(datas.size() == 20);
        }
    }

    /**
     * 设置界面为数据为空时的界面
     */
    private void setEmptyData() {
        refreshList.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        // The no-data state, filled with the overridable image and message.
        tip.setErrorType(EmptyLayout.NODATA);
        tip.setErrorImag(getNoDataImg());
        tip.setErrorMessage(getNoDataMes());
        tip.setNoDataContent("暂无相关数据");
    }

    //处理下一页数据
    private void handleNextPageLoad(List<T> datas) {
        AppModel.logDebug("BaseListActivity load next page");

        // An empty later page ends paging, and a non-empty one of any size keeps it on. Paging
        // therefore stops only when a later page comes back empty.
        if (datas.isEmpty()) {
            refreshList.setHasMoreData(false);
        } else {
            adapter.addItem(datas);
            refreshList.setHasMoreData(true);
        }
    }

    //处理数据加载错误
    private void handleLoadError() {
        AppModel.logDebug("BaseListActivity load error");

        // Errors after page 0 leave the rows already shown untouched and roll the page back, so
        // the next scroll asks for it again.
        if (currentPage == 0) {
            // On page 0 the list is hidden and the network-error state is shown; tapping it
            // retries through the click listener set in initWidget.
            refreshList.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            tip.setErrorType(EmptyLayout.NETWORK_ERROR);
        } else {
            currentPage--;
        }
    }

    /**
     * 分页，请求的数据的解析异步回调
     */
    protected HttpCallback mHttpCallback = new ZbCallback<String>() {

        @Override
        public void onStart(Request request) {
            super.onStart(request);
            // Only the first page shows the full-screen loading state; later pages load under the
            // rows already shown.
            if (currentPage == 0) {
                tip.setErrorType(EmptyLayout.NETWORK_LOADING);
            }
            isLoading = true;
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Only onFinish clears the flag; onSuccess and onFailure leave it set.
            isLoading = false;
        }

        @Override
        public void onFailure(Request request, Response response, Exception e) {
            handleLoadError();
        }

        @Override
        public void onSuccess(String response) {
            AppModel.logDebug("列表请求返回:" + response);
            try {
                // fastjson parses the reply as a JSON array of getParseClass(). A parse error
                // lands in the catch, which shows a toast and then takes the same error path as a
                // null result.
                List<T> datas = JSON.parseArray(response, getParseClass());
                if (datas != null) {
                    fillDataToListView(datas);
                } else {
                    handleLoadError();
                }
            } catch (Exception e) {
                ToastUtils.showToast("解析异常");
                handleLoadError();
            }
        }
    };

    /**
     * 无数据时的错误信息说明
     *
     * @return
     */
    protected String getNoDataMes() {
        // Read by setEmptyData each time the empty state is shown; override to change the text.
        return "暂无相关数据";
    }

    /**
     * 无数据时的错误图标
     *
     * @return
     */
    protected int getNoDataImg() {
        return R.drawable.page_icon_empty;
    }

    /**
     * 获取列表的适配器
     *
     * @return
     */
    protected abstract CommonAdapter<T> getAdapter();

    /**
     * 请求网络数据
     */
    protected abstract void requiredData();


    /**
     * 获取parse解析完成的泛型对象class类型
     *
     * @return 需要解析对象的class对象
     */
    protected abstract Class<T> getParseClass();

    /**
     * 单条数据的点击事件
     *
     * @param item
     */
    protected abstract void itemClick(T item);
}
