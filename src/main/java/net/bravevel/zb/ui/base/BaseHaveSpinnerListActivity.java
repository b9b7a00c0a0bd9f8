/*
 * Adds a spinner above the list screen of BaseListActivity. The spinner is filled from the strings
 * of getSpinnerDatas and reports each selection to onSpinnerItemSelected. requestData is left
 * empty, so initData sends no request, and loading is left to the subclass's handling of the
 * selection.
 */
package net.bravevel.zb.ui.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.Arrays;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.CommonAdapter;
import net.bravevel.zb.adapter.ViewHolder;
import net.bravevel.zb.model.api.base.BaseModel;

public abstract class BaseHaveSpinnerListActivity<T extends BaseModel> extends BaseListActivity<T> {

    protected Spinner mSpinner;
    protected CommonAdapter<String> spinnerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_have_spinner;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initSpinner();
        initSpinnerSelectedListener();
    }

    /**
     * Returns mSpinner so that an override can call super and keep configuring it. The adapter
     * shows each string in the tv_text view of item_spinner_simple.
     */
    protected Spinner initSpinner() {
        mSpinner = findView(R.id.spinner);
        spinnerAdapter = new CommonAdapter<String>(this, R.layout.item_spinner_simple) {
            @Override
            public void convert(ViewHolder vh, String textVal, int pos) {
                vh.setText(R.id.tv_text, textVal);
            }
        };
        // Strings are added in array order, so a spinner position equals the index into
        // getSpinnerDatas.
        spinnerAdapter.addItem(Arrays.asList(getSpinnerDatas()));
        mSpinner.setAdapter(spinnerAdapter);
        return mSpinner;
    }

    /***
     * 设置Spinner监听器
     */
    protected void initSpinnerSelectedListener() {
        // A listener set earlier, for example by an overridden initSpinner, is kept, and this
        // default listener is not installed.
        if (mSpinner.getOnItemSelectedListener() == null)
            mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    onSpinnerItemSelected(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
    }

    protected abstract String[] getSpinnerDatas();

    /***
     * 初始化时不请求数据
     */
    @Override
    protected void requestData() {

    }

    /***
     * Spinner 选择事件
     *
     * @param position
     */
    protected abstract void onSpinnerItemSelected(int position);
}
