/*
 * Talent list with position and area filters. initData fetches the filter options into two dialog
 * adapters; each filter button opens a dialog that lists them, with a 不限 button that clears that
 * filter. Any choice runs filter, which relabels the buttons, resets to the first page and calls
 * requiredData. requiredData builds query parameters from the current selection and requests one
 * page of PAGE_SIZE rows; the base list parses the reply with the type from getType, and a tap
 * opens the detail screen for the hire's author.
 */
package net.bravevel.zb.ui.hire;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.bravevel.common.http.io.StrParam;
import net.bravevel.zb.R;
import net.bravevel.zb.adapter.AreaAdapter;
import net.bravevel.zb.adapter.HireAdapter;
import net.bravevel.zb.adapter.PositionAdapter;
import net.bravevel.zb.adapter.V2CommonAdapter;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.base.ResultModel;
import net.bravevel.zb.model.api.base.ValueModel;
import net.bravevel.zb.model.api.hire.Hire;
import net.bravevel.zb.model.api.hire.HireFilter;
import net.bravevel.zb.ui.base.V2BaseListActivity;
import net.bravevel.zb.utils.DialogHelp;

/**
 * 人才列表：按职位和地区筛选，点一条进入人才详情
 */
public class HireListActivity extends V2BaseListActivity<Hire> {
    /**
     * Rows requested per page.
     */
    private static final int PAGE_SIZE = 20;

    private PositionAdapter mPositionAdapter;
    private AreaAdapter mAreaAdapter;
    // 选中的筛选条件，null 为不限
    private ValueModel mPosition;
    private String mArea;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hire_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("人才");
        mPositionAdapter = new PositionAdapter(this);
        mAreaAdapter = new AreaAdapter(this);
        findView(R.id.btn_position).setOnClickListener(this);
        findView(R.id.btn_area).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        ZbApi.hireFilter(new ZbCallback<HireFilter>() {
            @Override
            public void onSuccess(HireFilter filter) {
                super.onSuccess(filter);
                // A null filter leaves both dialogs empty; the isFinishing check keeps a late
                // reply from filling adapters while the activity is closing.
                if (filter != null && !isFinishing()) {
                    mPositionAdapter.addItem(filter.getPosition());
                    mAreaAdapter.addItem(filter.getArea());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_position:
                // Rows come from the adapter; if the filter request has not returned yet, the list
                // is empty but 不限 still works.
                DialogHelp.getDialog(this).setAdapter(mPositionAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped row in the position adapter.
                        mPosition = mPositionAdapter.getItem(which);
                        filter();
                    }
                }).setNegativeButton("不限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears only the position filter; the area choice stays.
                        mPosition = null;
                        filter();
                    }
                }).show();
                break;
            case R.id.btn_area:
                DialogHelp.getDialog(this).setAdapter(mAreaAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The area is kept as the plain string from the adapter and sent as is.
                        mArea = mAreaAdapter.getItem(which);
                        filter();
                    }
                }).setNegativeButton("不限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears only the area filter; the position choice stays.
                        mArea = null;
                        filter();
                    }
                }).show();
                break;
        }
    }

    /**
     * 筛选条件改变：按钮显示所选，从第一页重新加载
     */
    private void filter() {
        ((Button) findView(R.id.btn_position)).setText(mPosition == null ? "职位" : mPosition.getName());
        ((Button) findView(R.id.btn_area)).setText(mArea == null ? "地区" : mArea);
        // Restarts paging at page 0 so that the new filter applies from the first page.
        currentPage = 0;
        requiredData();
    }

    @Override
    protected void requiredData() {
        // hireList 会把页码加进传入的列表，所以每次新建
        List<StrParam> params = new ArrayList<>();
        // Only filters that are set are sent; with both cleared, the request carries only paging.
        if (mPosition != null)
            params.add(new StrParam("position", mPosition.getValue()));
        if (mArea != null)
            params.add(new StrParam("area", mArea));
        ZbApi.hireList(currentPage, PAGE_SIZE, params, mHttpCallBack);
    }

    @Override
    protected V2CommonAdapter<Hire> createAdapter() {
        return new HireAdapter(this);
    }

    @Override
    protected Type getType() {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so the parser
        // knows the list holds Hire items.
        return new TypeToken<ResultModel<List<Hire>>>() {
        }.getType();
    }

    @Override
    protected void itemClick(Hire item) {
        // The detail screen is opened by the uid of the hire's author.
        HireDetailActivity.show(item.getAuthor().getUid(), this);
    }
}
