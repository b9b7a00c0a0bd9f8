/*
 * Lists the user's works under a spinner filter. Choosing a spinner entry maps its position to a
 * catalog code, resets to the first page, and requests that page from the server. Each row shows
 * the thumbnail, name, formatted price, upload time and state text, and tapping a row opens the
 * work's detail screen.
 */
package net.bravevel.zb.ui.self;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.CommonAdapter;
import net.bravevel.zb.adapter.ViewHolder;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.model.api.opus.Opus;
import net.bravevel.zb.ui.base.BaseHaveSpinnerListActivity;
import net.bravevel.zb.ui.opus.OpusDetailActivity;
import net.bravevel.zb.utils.ZbUtils;

/**
 * Function :  我的作品
 */
public class MyOpusActivity extends BaseHaveSpinnerListActivity<Opus> {

    @Override
    protected void onSpinnerItemSelected(int position) {
        // Positions follow the order of R.array.my_opus. For example position 1 sends catalog 0
        // and position 4 sends -99. Any other position keeps the previous catalog.
        switch (position) {
            case 0:
                catalog = 3;
                break;
            case 1:
                catalog = 0;
                break;
            case 2:
                catalog = -1;
                break;
            case 3:
                catalog = 2;
                break;
            case 4:
                catalog = -99;
                break;
            default:
                break;
        }

        // Resetting the page makes the new filter start its results from the first page.
        currentPage = 0;
        requiredData();
    }


    @Override
    protected String[] getSpinnerDatas() {
        return getResources().getStringArray(R.array.my_opus);
    }

    @Override
    protected void requiredData() {
        ZbApi.myOpus(catalog, currentPage, mHttpCallBack);
    }


    @Override
    protected CommonAdapter<Opus> getAdapter() {
        return new CommonAdapter<Opus>(this, R.layout.item_list_my_opus) {
            @Override
            public void convert(ViewHolder vh, Opus item, int position) {
                vh.setImageForNet(R.id.iv_opus_img, item.getOpus_thumb());
                vh.setText(R.id.tv_opus_title, item.getName());
                // The price goes through ZbUtils.fromatMoney before it is put into the label.
                vh.setText(R.id.tv_opus_price, String.format("售价: ￥%s", ZbUtils.fromatMoney(item.getPrice())));
                vh.setText(R.id.tv_opus_create_time, "上传时间: " + item.getCreate_time());
                vh.setText(R.id.tv_opus_state,
                        item.getState_str());
            }
        };
    }


    @Override
    protected void itemClick(Opus item) {
        OpusDetailActivity.show(this, item.getId());
    }


    @Override
    protected Class<Opus> getParseClass() {
        return Opus.class;
    }

    @Override
    protected String getNoDataMes() {
        return "暂无作品数据";
    }

    /**
     * Holds Java's default 0 until a spinner entry is chosen; requiredData sends it as the filter.
     */
    private int catalog;
}
