/*
 * Shows a fixed list in a fragment. Subclasses supply the adapter, the whole data set at once
 * through getData, and the item click handler. initWidget wires up the adapter and listeners and
 * fills the list straight away. initAdapterData shows either the list or the empty tip, depending
 * on whether getData returned items. Tapping the tip repeats the same fill, so if getData now
 * returns items, the screen moves from the empty state to the list.
 */
package net.bravevel.zb.ui.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import java.util.List;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.CommonAdapter;
import net.bravevel.zb.ui.widget.EmptyLayout;

public abstract class BaseFixedListFragment<T> extends BaseFragment {

    @Bind(R.id.listView)
    ListView mListView;

    @Bind(R.id.el_tip)
    EmptyLayout mTip;

    protected CommonAdapter<T> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_base_fixed_list;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        //得到适配器
        mAdapter = getAdapter();
        //封装好的数据集
        mListView.setAdapter(mAdapter);
        //列表点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item from the adapter is ignored and is not passed to itemClick.
                T item = mAdapter.getItem(position);
                if (item != null) {
                    itemClick(item);
                }
            }
        });

        //点击错误重新加载
        mTip.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initAdapterData();
            }
        });

        initAdapterData();
    }

    private void initAdapterData() {
        // Clearing first stops a retry from appending the same items a second time.
        mAdapter.clear();
        List<T> data = getData();
        // A null list and an empty list are handled the same way.
        if (data == null || data.size() == 0) {
            showEmpty();
        } else {
            mAdapter.addItem(data);
            showData();
        }
    }

    private void showEmpty() {
        mListView.setVisibility(View.GONE);
        // 无数据
        mTip.setErrorType(EmptyLayout.NODATA);
        mTip.setErrorImag(getNoDataImg());
        mTip.setErrorMessage(getNoDataMes());
        mTip.setNoDataContent("暂无相关数据");
    }

    private void showData() {
        mListView.setVisibility(View.VISIBLE);
        mTip.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    protected String getNoDataMes() {
        return "暂无相关数据";
    }

    protected int getNoDataImg() {
        return R.drawable.page_icon_empty;
    }

    protected abstract List<T> getData();

    protected abstract CommonAdapter<T> getAdapter();

    protected abstract void itemClick(T item);
}
