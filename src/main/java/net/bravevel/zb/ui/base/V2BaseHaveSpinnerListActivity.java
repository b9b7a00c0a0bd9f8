/*
 * Extends the paged list activity with a Spinner whose rows are the strings from getSpinnerDatas,
 * each bound to tv_text of item_spinner_simple. initWidget builds the list first, then fills the
 * spinner and hooks its selection to onSpinnerItemSelected. requestData is left empty, so opening
 * the screen sends no list request by itself, and loading is left to the spinner callback.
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

/**
 * 带spinner的 base列表
 */
public abstract class V2BaseHaveSpinnerListActivity<T extends BaseModel> extends V2BaseListActivity<T> {
    protected Spinner mSpinner;

    protected CommonAdapter<String> spinnerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_have_spinner;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // initSpinner must run before the listener step, which reads mSpinner.
        initSpinner();
        initSpinnerSelectedListener();
    }

    /**
     * 初始化Spinner，并获取它
     *
     * @return
     */
    protected Spinner initSpinner() {
        // The layout from getLayoutId must hold a Spinner with id spinner.
        mSpinner = findView(R.id.spinner);

        spinnerAdapter = new CommonAdapter<String>(this, R.layout.item_spinner_simple) {
            @Override
            public void convert(ViewHolder vh, String item, int position) {
                vh.setText(R.id.tv_text, item);
            }
        };
        // Rows keep the order of the array, so the position given to onSpinnerItemSelected indexes
        // into it.
        spinnerAdapter.addItem(Arrays.asList(getSpinnerDatas()));
        mSpinner.setAdapter(spinnerAdapter);

        return mSpinner;
    }

    protected void initSpinnerSelectedListener() {
        // If the spinner already has a listener, for instance one set by an overriding
        // initSpinner, that listener is kept and onSpinnerItemSelected is not wired.
        if (mSpinner.getOnItemSelectedListener() == null) {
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
    }

    /**
     * 获取spinner数据
     *
     * @return
     */
    protected abstract String[] getSpinnerDatas();

    /**
     * spinner 选项被点击的回调，一定要
     */
    protected abstract void onSpinnerItemSelected(int position);

    @Override
    protected void requestData() {

    }
}
