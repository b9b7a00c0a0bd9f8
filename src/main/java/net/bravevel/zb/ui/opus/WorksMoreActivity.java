/*
 * Paged list of opus entries for one category, with a spinner that narrows the query. The category
 * comes from the KEY intent extra. getSpinnerDatas picks the spinner labels from it, and each
 * spinner selection maps the position to an API category, resets to page 0 and reloads.
 * requiredData turns that API category into a type string for ZbApi.opusMoreList. The callback
 * built in initWidget parses the "opus" array of the response into the list and keeps the loading
 * and refresh flags of the base list activity up to date.
 */
package net.bravevel.zb.ui.opus;

import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.List;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.CommonAdapter;
import net.bravevel.zb.adapter.WorksMoreAdapter;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.AppModel;
import net.bravevel.zb.model.api.message.TodoBadge;
import net.bravevel.zb.model.api.opus.Opus;
import net.bravevel.zb.presenter.AppPresenter;
import net.bravevel.zb.ui.base.BaseHaveSpinnerListActivity;
import net.bravevel.zb.ui.widget.EmptyLayout;
import net.bravevel.zb.utils.ActivityUtils;
import net.bravevel.zb.utils.ToastUtils;

import org.json.JSONArray;

/**
 * 作品二级界面
 */
public class WorksMoreActivity extends BaseHaveSpinnerListActivity<Opus> {
    /**
     * Intent extra key carrying the category position, read in getSpinnerDatas.
     */
    public static final String KEY = "WorksMoreActivity";

    /**
     * 在二级界面的category,注意与api分类的区别
     */
    private int categoryPosition;
    /**
     * 接口的分类
     */
    private int apiCateGory;


    public static void show(Context activity, Intent intent) {
        intent.setClass(activity, WorksMoreActivity.class);
        ActivityUtils.showActivity(activity, intent);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        listView.setDividerHeight(0);//item间距为0

        mHttpCallBack = new ZbCallback<String>() {
            @Override
            public void onStart(Request request) {
                super.onStart(request);
                // The full-page loading state appears only for the first page when it is not a
                // pull-to-refresh, so refreshes and later pages keep the current list on screen.
                if (currentPage == 0 && !isOnRefresh) {
                    tip.setErrorType(EmptyLayout.NETWORK_LOADING);
                }
                // isLoading stays true from here until onFinish resets it.
                isLoading = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Skipped once the activity is finishing, so no views are touched after it closes.
                if (!isFinishing()) {
                    isLoading = false;
                    isOnRefresh = false;
                    refreshList.onPullDownRefreshComplete();
                }
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {
                if (!isFinishing()) {
                    handleLoadError();
                }
            }

            @Override
            public void onSuccess(String s) {
                AppModel.logDebug("BaseListActivity：" + s);
                if (!isFinishing()) {
                    try {
                        // When the response has no "opus" array, optJSONArray yields null and the
                        // toString call below throws; the catch then shows a toast and reports a
                        // load error.
                        Object opus = JSONObjectInstrumentation.init(s).optJSONArray("opus");
                        List<Opus> datas = JSON.parseArray(!(opus instanceof JSONArray) ? opus.toString()
                                : JSONArrayInstrumentation.toString((JSONArray) opus), getParseClass());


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
            }
        };
    }

    @Override
    protected Spinner initSpinner() {
        Spinner spinner = super.initSpinner();
        TodoBadge todoBadge = AppPresenter.getTodoBadge();
        // With pending orders, the badge is cleared and the spinner preselects the order status
        // with the largest count. Example: wait-pay 2, wait-confirm 5, wait-judge 1 gives a max of
        // 5, which selects 2. On ties, pay wins over confirm, and confirm wins over judge.
        if (todoBadge.getOrderCount() > 0) {
            //有角标
            AppPresenter.clearTodoBadge(TodoBadge.TYPE_COUNT_ORDER);
            int select = 0;
            int maxCount = Math.max(Math.max(todoBadge.getOrderWaitConfirmCount(),
                    todoBadge.getOrderWaitJudgeCount()),
                    todoBadge.getOrderWaitPayCount());
            if (maxCount == todoBadge.getOrderWaitPayCount()) {
                select = 1;
            } else if (maxCount == todoBadge.getOrderWaitConfirmCount()) {
                select = 2;
            } else {
                select = 3;
            }
            // A failed selection is only logged, and the spinner is returned either way.
            try {
                spinner.setSelection(select);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return spinner;
    }

    @Override
    protected void onSpinnerItemSelected(int position) {
        // Categories 1 and 2 use the position as is; category 3 adds 2, so position 0 maps to 2
        // and position 1 to 3. Any other category keeps the value set in getSpinnerDatas.
        switch (categoryPosition) {
            case 1:
                //中标项目
            case 2:
                //集装箱
                apiCateGory = position;
                break;
            case 3:
                //主打产品
                apiCateGory = position + 2;
                break;
        }
        // Resetting the page and clearing the adapter before the request makes the new category's
        // results replace the old ones.
        currentPage = 0;
        adapter.clear();
        requiredData();
    }

    @Override
    protected String[] getSpinnerDatas() {
        // Besides returning the labels, this sets categoryPosition and apiCateGory, which
        // onSpinnerItemSelected and requiredData rely on. A missing extra gives 0 and falls to the
        // default label array.
        categoryPosition = getIntent().getIntExtra(KEY, 0);
        apiCateGory = categoryPosition;
        String[] res = null;
        switch (categoryPosition) {
            case 1:
                //中标项目
            case 2:
                //集装箱
                res = getResources().getStringArray(R.array.works_more_activity1);
                break;
            case 3:
                //主打产品
                res = getResources().getStringArray(R.array.works_more_activity2);
                break;
            default:
                res = getResources().getStringArray(R.array.works_more_activity2);
                break;
        }
        return res;
    }

    @Override
    protected void requiredData() {
        // API categories outside 0 to 3 keep "SERVICE". Example: category 3 with position 1 gives
        // apiCateGory 3, which becomes "SOFT".
        String type = "SERVICE";
        switch (apiCateGory) {
            case 0:
                //全部
                type = "SERVICE";
                break;
            case 1:
                //中标项目
                type = "SOFT";
                break;
            case 2:
                //集装箱
                type = "SERVICE";
                break;
            case 3:
                //主打产品
                type = "SOFT";
                break;

        }
        ZbApi.opusMoreList(type, currentPage, mHttpCallBack);
    }

    @Override
    protected CommonAdapter<Opus> getAdapter() {
        return new WorksMoreAdapter(this);
    }

    @Override
    protected void itemClick(Opus bean) {
        Intent it = new Intent(this, OpusDetailActivity.class);
        try {
            // Same "WORK_DETAIL" key that SearchActivity uses for OpusDetailActivity.
            it.putExtra("WORK_DETAIL", bean.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityUtils.showActivity(this, it);
    }

    @Override
    protected Class<Opus> getParseClass() {
        // Used by the success callback to parse the "opus" array.
        return Opus.class;
    }

    @Override
    protected String getNoDataMes() {
        return "暂无相关内容";
    }

    @Override
    protected int getNoDataImg() {
        return R.drawable.ic_no_order;
    }
}
