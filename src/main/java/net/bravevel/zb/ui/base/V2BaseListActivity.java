/*
 * Activity version of the paged list. requiredData sends a request for currentPage, and
 * mHttpCallBack parses the reply with Gson into a ResultModel holding a list of M, stores its
 * server time and hands the list to fillDataToListView. Page 0 replaces the adapter's rows, later
 * pages append, and an empty later page ends paging. A pull-down refresh resets to page 0 and sets
 * isOnRefresh so the list stays visible instead of switching to the loading state. The activity
 * also acts as the adapter's Callback, giving it its Context and the last server time.
 */
package net.bravevel.zb.ui.base;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import net.bravevel.common.http.core.HttpCallback;
import net.bravevel.zb.R;
import net.bravevel.zb.adapter.V2CommonAdapter;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.AppModel;
import net.bravevel.zb.model.api.base.BaseModel;
import net.bravevel.zb.model.api.base.ResultModel;
import net.bravevel.zb.ui.widget.EmptyLayout;
import net.bravevel.zb.ui.widget.listview.PullToRefreshBase;
import net.bravevel.zb.ui.widget.listview.PullToRefreshList;
import net.bravevel.zb.utils.ToastUtils;

public abstract class V2BaseListActivity<M extends BaseModel> extends BaseBackActivity implements V2CommonAdapter.Callback {

    // 是否正在加载
    protected boolean isLoading;
    // 显示异常状态的layout
    @Bind(R.id.el_tip)
    protected EmptyLayout tip;
    @Bind(R.id.listView)
    protected PullToRefreshList refreshList;
    protected int currentPage;
    protected ListView listView;
    protected V2CommonAdapter<M> adapter;
    /**
     * True from onRefresh until the next onFinish; while set, onStart skips the full-screen
     * loading state on page 0.
     */
    protected boolean isOnRefresh;
    //服务器当前时间
    protected Date serverTime = new Date(System.currentTimeMillis());

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        //init adapter
        adapter = createAdapter();

        //init refreshList
        //设置后，会显示【没有更多内容】
        refreshList.setNeedFooter(needFootLoading());
        refreshList.setPullLoadEnabled(false);
        listView = refreshList.getRefreshView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                M item = adapter.getItem(position);
                if (item != null) {
                    itemClick(item, position);
                }
            }
        });

        //bind load more listener
        refreshList.setScrollLoadEnabled(true);
        refreshList.setOnScrollListener(new AbsListView.OnScrollListener() {

            boolean isFooter = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Asks for the next page only when there is more data, the last row is on screen,
                // no request is running and the scroll is at rest. The page is raised before
                // requiredData reads it.
                if (refreshList.hasMoreData() && isFooter &&
                        !isLoading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    currentPage++;
                    requiredData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Uses >= rather than equality: with first 10 and visible 5, a total of 15 gives
                // true.
                isFooter = firstVisibleItem + visibleItemCount >= totalItemCount;
            }
        });

        //主动下拉刷新
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        //init empty listen
        tip.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the current page without the refresh flag, so page 0 shows the loading
                // state again.
                requiredData();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Goes through requestData, so overriding it changes or removes the first request;
        // V2BaseHaveSpinnerListActivity leaves it empty.
        requestData();
    }

    /**
     * 请求数据
     */
    protected void requestData() {
        requiredData();
    }

    /**
     * Null is passed on, and both handlers treat it like an empty list.
     */
    protected void fillDataToListView(List<M> datas) {
        if (currentPage == 0) {
            handleFristLoad(datas);
        } else {
            handleNextPageLoad(datas);
        }
    }

    /**
     * 处理第一页数据
     *
     * @param datas
     */
    private void handleFristLoad(List<M> datas) {
        AppModel.logDebug("BaseListActivity load first page");

        //无论有多少数据，都先清空之前的数据
        adapter.clear();

        if (datas == null || datas.isEmpty()) {
            setEmptyData();
        } else {
            refreshList.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            tip.setErrorType(EmptyLayout.HIDE_LAYOUT);
            adapter.addItem(datas);
            // Paging turns on after any non-empty first page, whatever its size. With 5 rows,
            // scrolling to the bottom still asks for page 1, and only an empty reply there turns
            // paging off.
            refreshList.setHasMoreData(true);
        }
    }

    //处理下一页数据
    private void handleNextPageLoad(List<M> datas) {
        AppModel.logDebug("BaseListActivity load next page: " + currentPage);

        if (datas == null || datas.isEmpty()) {
            refreshList.setHasMoreData(false);
        } else {
            adapter.addItem(datas);
            refreshList.setHasMoreData(true);
        }

    }

    /**
     * 设置界面为数据为空时的界面
     */
    private void setEmptyData() {
        refreshList.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        tip.setErrorType(EmptyLayout.NODATA);
        tip.setErrorImag(getNoDataImg());
        tip.setErrorMessage(getNoDataMes());
        tip.setNoDataContent("暂无相关数据");
    }

    /**
     * 处理数据加载错误
     */
    protected void handleLoadError() {
        AppModel.logDebug("BaseListActivity load error");

        // On page 0 the list is hidden and the network-error state is shown; tapping it calls
        // requiredData again.
        if (currentPage == 0) {
            refreshList.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            tip.setErrorType(EmptyLayout.NETWORK_ERROR);
        } else {
            // Errors on later pages leave the list in place, show a toast and roll the page back,
            // so the next scroll asks for it again.
            currentPage--;
            ToastUtils.showToast("数据请求失败~");
        }
    }

    /**
     * 服务器时间的回调
     *
     * @param time
     */
    protected void setSystemTime(Date time) {
        // Kept in serverTime and handed to the adapter through getSystemTime.
        this.serverTime = time;
    }

    @Override
    public Date getSystemTime() {
        return serverTime;
    }

    /**
     * 请求的数据的解析异步回调
     */
    protected HttpCallback mHttpCallBack = new ZbCallback<String>() {
        @Override
        public void onStart(Request request) {
            super.onStart(request);
            // Page 0 shows the loading state only when this is not a pull-down refresh, whose
            // indicator is ended by onPullDownRefreshComplete.
            if (currentPage == 0 && !isOnRefresh) {
                tip.setErrorType(EmptyLayout.NETWORK_LOADING);
            }
            isLoading = true;
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Once the activity is finishing, the flags and the refresh indicator are left alone;
            // onSuccess and onFailure make the same check.
            if (!isFinishing()) {
                isLoading = false;
                isOnRefresh = false;
                // Ends the pull-down indicator after every request, whether it was a refresh or
                // not.
                refreshList.onPullDownRefreshComplete();
            }
        }

        @Override
        public void onSuccess(String json) {
            super.onSuccess(json);
            if (!isFinishing()) {
                try {
                    // getType must describe a ResultModel of a list of M, since the assignment
                    // below depends on it.
                    Type type = getType();
                    Gson gson = AppModel.createGson();
                    ResultModel<List<M>> response = gson.fromJson(json, type);
                    AppModel.logDebug("BaseListActivity：" + response.ok() + " " + response.getMessage());
                    // The server time is stored before ok is checked, so a reply that is not ok
                    // still updates it.
                    setSystemTime(response.getTime());
                    // A reply that is not ok is a load error.
                    if (response.ok()) {
                        fillDataToListView(response.getObj());
                    } else
                        handleLoadError();
                } catch (Exception e) {
                // Any exception while parsing or reading the reply, a null result included, shows
                // a toast and then goes to the load-error path.
                if (AppModel.isDebug()) e.printStackTrace();
                ToastUtils.showToast("解析异常");
                handleLoadError();
            }
            }
        }

        @Override
        public void onFailure(Request request, Response response, Exception e) {
            if (!isFinishing()) {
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
     * 创建UI显示的对象
     *
     * @return
     */
    protected abstract V2CommonAdapter<M> createAdapter();

    /**
     * @return 获取ListView的数据适配器
     */
    protected V2CommonAdapter<M> getAdapter() {
        return adapter;
    }

    /**
     * 请求网络数据
     */
    protected abstract void requiredData();


    /**
     * 获取parse解析完成的泛型对象class类型
     *
     * @return 需要解析对象的type
     */
    protected abstract Type getType();

    /**
     * 单条数据的点击事件
     *
     * @param item
     */
    protected void itemClick(M item) {

    }

    /**
     * The row listener calls this only with non-null items. By default it drops the position and
     * calls itemClick(item), so subclasses may override either form.
     */
    protected void itemClick(M item, int position) {
        itemClick(item);
    }

    /**
     * 下拉刷新
     */
    protected void onRefresh() {
        // Sets page 0 and the refresh flag before requiredData, so both the request and its
        // onStart see them.
        currentPage = 0;
        isOnRefresh = true;
        requiredData();
    }

    /**
     * 是否需要显示"没有更多内容"
     *
     * @return
     */
    protected boolean needFootLoading() {
        // Default false; the value goes to setNeedFooter once, in initWidget.
        return false;
    }

    @Override
    public Context getContext() {
        // Serves as the Context for the adapter's Callback.
        return this;
    }
}
