/*
 * Base screen for a paged list loaded from the network. Subclasses send the request in
 * requiredData and supply the adapter, the click handler, and the item class or type used for
 * parsing. mHttpCallBack parses the JSON array and passes it to fillDataToListView, which treats
 * page 0 as a fresh load and later pages as appends. currentPage, isLoading and isOnRefresh are
 * shared by the callback and the scroll and pull-down listeners. An idle scroll at the footer
 * raises the page, a pull-down resets it to 0, and a failed later page lowers it again.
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

import java.lang.reflect.Type;
import java.util.List;

import net.bravevel.common.http.core.HttpCallback;
import net.bravevel.zb.R;
import net.bravevel.zb.adapter.CommonAdapter;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.AppModel;
import net.bravevel.zb.model.api.base.BaseModel;
import net.bravevel.zb.ui.widget.EmptyLayout;
import net.bravevel.zb.ui.widget.listview.PullToRefreshBase;
import net.bravevel.zb.ui.widget.listview.PullToRefreshList;
import net.bravevel.zb.utils.ToastUtils;

public abstract class BaseListActivity<T extends BaseModel> extends BaseBackActivity {


    /**
     * Set in mHttpCallBack.onStart and cleared in onFinish. The scroll listener checks it to avoid
     * a second page request, so it guards only requests that go through mHttpCallBack.
     */
    protected boolean isLoading;//加载更多的判断依据
    protected ListView listView;
    protected CommonAdapter<T> adapter;

    /**
     * Zero-based page index; page 0 means the list is replaced rather than extended.
     */
    protected int currentPage;
    protected boolean isOnRefresh;
    @Bind(R.id.listView)
    protected PullToRefreshList refreshList;
    @Bind(R.id.el_tip)
    protected EmptyLayout tip;

    protected HttpCallback mHttpCallBack = new ZbCallback<String>() {
        @Override
        public void onStart(Request request) {
            super.onStart(request);
            // The full-screen loading tip appears only for the first page and not during a
            // pull-down refresh, where the list stays in place.
            if (currentPage == 0 && !isOnRefresh) {
                tip.setErrorType(EmptyLayout.NETWORK_LOADING);
            }
            isLoading = true;
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Once the activity is finishing, the callbacks return early and touch no views or
            // flags.
            if (isFinishing())
                return;
            isLoading = false;
            isOnRefresh = false;
            refreshList.onPullDownRefreshComplete();
        }

        @Override
        public void onFailure(Request request, Response response, Exception e) {
            if (isFinishing())
                return;
            handleLoadError();
        }

        @Override
        public void onSuccess(String str) {
            if (isFinishing())
                return;
            try {
                List<T> datas;
                Type type = getParseType();
                // With no type given, fastjson parses the body as an array of getParseClass.
                // Otherwise Gson parses it with the given type, which must describe a List of T.
                if (type == null) {
                    datas = JSON.parseArray(str, getParseClass());
                } else {
                    datas = AppModel.createGson().fromJson(str, type);
                }
                fillDataToListView(datas);
            } catch (Exception e) {
                AppModel.logDebug(e);
                ToastUtils.showToast("解析异常");
                handleLoadError();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        adapter = getAdapter();
        // The built-in pull-up loading is turned off; further pages are requested by the scroll
        // listener below instead.
        refreshList.setNeedFooter(needFootLoading());
        refreshList.setPullLoadEnabled(false);
        listView = refreshList.getRefreshView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                T data = adapter.getItem(position);
                if (data != null)
                    BaseListActivity.this.itemClick(data);
            }
        });
        refreshList.setScrollLoadEnabled(true);
        refreshList.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean isFooter = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A page request needs four conditions at once: more data is expected, the last
                // item is visible, no request is in flight, and the list is at rest. For example,
                // after a full first page, stopping at the bottom moves currentPage from 0 to 1
                // and calls requiredData.
                if (refreshList.hasMoreData() && isFooter) {
                    if (!isLoading) {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            currentPage++;
                            requiredData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last adapter item is on screen; for example, first item 15 plus 6
                // visible items reaches a total of 21.
                isFooter = (firstVisibleItem + visibleItemCount) >= totalItemCount;
            }
        });
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                BaseListActivity.this.onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        tip.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tip retries the current page, which after a first-page error is
                // still 0.
                requiredData();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        requestData();
    }

    /**
     * 加载网络数据
     */
    protected void requestData() {
        requiredData();
    }

    /**
     * 填充数据到Listview中去
     */
    protected void fillDataToListView(List<T> datas) {
        if (datas == null)
            handleLoadError();
        else if (currentPage == 0)
            handleFristLoad(datas);
        else
            handleNextPageLoad(datas);
    }

    /**
     * 处理第一页的加载
     */
    private void handleFristLoad(List<T> datas) {
        //清空原有的数据
        adapter.clear();
        // An empty first page hides the list and shows the no-data tip instead of leaving an empty
        // list on screen.
        if (datas.isEmpty()) {
            setEmptyData();
        } else {//有数据到来
            refreshList.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            //隐藏提示
            tip.setErrorType(EmptyLayout.HIDE_LAYOUT);
            adapter.addItem(datas);
            // 满一页 (20 条) 才可能有更多
            boolean hasMore = datas.size() == 20;
            refreshList.setHasMoreData(hasMore);
        }
    }

    /**
     * 设置空数据
     */
    private void setEmptyData() {
        refreshList.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        // 无数据
        tip.setErrorType(EmptyLayout.NODATA);
        tip.setErrorImag(getNoDataImg());
        tip.setErrorMessage(getNoDataMes());
        tip.setNoDataContent("暂无相关数据");
    }

    /**
     * 处理分页数据加载
     */
    private void handleNextPageLoad(List<T> datas) {
        AppModel.logDebug("BaseListActivity load next page");
        // A later page ends paging only when it comes back empty. A page of 5 items still keeps
        // hasMoreData true, so the next idle scroll at the footer asks for one more page.
        if (datas.isEmpty()) {
            refreshList.setHasMoreData(false);
        } else {
            adapter.addItem(datas);
            refreshList.setHasMoreData(true);
        }
    }

    /**
     * 加载错误
     */
    protected void handleLoadError() {
        AppModel.logDebug("BaseListActivity load error");
        // On the first page the error replaces the list with a retry tip; on later pages the
        // loaded items stay, a toast appears and the page is asked for again on the next scroll.
        if (currentPage == 0) {//第一页需要显示错误
            refreshList.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            // 网络错误
            tip.setErrorType(EmptyLayout.NETWORK_ERROR);
        } else {//加载报错
            // Stepping back lets the next footer scroll, which adds one again, request the same
            // page. For example, a failed page 3 leaves currentPage at 2.
            currentPage--;
            ToastUtils.showToast("数据请求失败~");
        }
    }

    protected String getNoDataMes() {
        return "暂无相关数据";
    }

    protected int getNoDataImg() {
        return R.drawable.page_icon_empty;
    }

    /**
     * 重置数据刷新
     */
    protected void onRefresh() {
        // Resetting to 0 sends the response through handleFristLoad, which clears the adapter
        // before adding items, and isOnRefresh keeps the loading tip hidden.
        currentPage = 0;
        isOnRefresh = true;
        requiredData();
    }

    /**
     * 请求Url
     */
    protected abstract void requiredData();

    /**
     * 得到适配器
     */
    protected abstract CommonAdapter<T> getAdapter();

    /**
     * 条目点击
     */
    protected abstract void itemClick(T data);

    protected boolean needFootLoading() {
        return false;
    }


    /**
     * 用户自己实现
     * fastJson解析这里直接返回一个空就可以
     * Gson这里需要返回List<T>的类型
     */
    protected Type getParseType() {
        return null;
    }

    /**
     * fastjson用
     * List<T>得到T的class
     */
    protected abstract Class<T> getParseClass();

}
