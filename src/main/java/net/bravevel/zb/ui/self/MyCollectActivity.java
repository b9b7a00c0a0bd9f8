/*
 * Shows the user's favourite works page by page, each with a thumbnail, name, author and price,
 * and opens a work's detail on tap. A long press asks for confirmation and then deletes that
 * favourite on the server. A wait dialog covers the request, and on success the row is removed
 * from the adapter without a reload. The entry to delete is found by the list position captured
 * when the long press happens.
 */
package net.bravevel.zb.ui.self;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.CommonAdapter;
import net.bravevel.zb.adapter.ViewHolder;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.base.ResultBean;
import net.bravevel.zb.model.api.opus.Collect;
import net.bravevel.zb.ui.base.BaseListActivity;
import net.bravevel.zb.ui.opus.OpusDetailActivity;
import net.bravevel.zb.utils.ActivityUtils;
import net.bravevel.zb.utils.DialogHelp;
import net.bravevel.zb.utils.ToastUtils;
import net.bravevel.zb.utils.ZbUtils;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseListActivity<Collect> {

    @Override
    public void initWidget() {
        super.initWidget();

        // Returning true consumes the long press, so it does not also fire the item click.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                showDeleteCollect(position);

                return true;
            }
        });
    }

    @Override
    protected void requiredData() {
        // currentPage and mHttpCallBack come from BaseListActivity.
        ZbApi.myCollect(currentPage, mHttpCallBack);
    }

    @Override
    protected CommonAdapter<Collect> getAdapter() {
        return new CommonAdapter<Collect>(this, R.layout.item_list_collect) {
            @Override
            public void convert(ViewHolder vh, Collect collect, int position) {
                vh.setImageForNet(R.id.tv_collect_img, collect.getOpus_thumb());
                vh.setText(R.id.tv_collect_title, collect.getName());
                vh.setText(R.id.tv_collect_author, "作者: " + collect.getAuthor().getName());

                // The price is formatted by ZbUtils and prefixed with the yuan sign.
                vh.setText(R.id.item_collect_price, String.format("￥%s", ZbUtils.fromatMoney(collect.getPrice())));
            }
        };
    }

    @Override
    protected void itemClick(Collect entity) {
        Bundle bundle = new Bundle();
        // The collect's own id is passed under the key "WORK_DETAIL".
        bundle.putLong("WORK_DETAIL", entity.getId());
        ActivityUtils.showActivity(this, OpusDetailActivity.class, bundle);
    }

    @Override
    protected Class<Collect> getParseClass() {
        return Collect.class;
    }

    @Override
    protected String getNoDataMes() {
        return "暂无收藏的作品";
    }

    /**
     * position is final so the confirm listener can still use it when the user agrees.
     */
    private void showDeleteCollect(final int position) {
        DialogHelp.getConfirmDialog(this, "是否删除该收藏?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleDeleteCollect(position);
                    }
                }).show();
    }

    /**
     * 处理收藏的删除
     */
    private void handleDeleteCollect(final int position) {
        final ProgressDialog waitDialog = DialogHelp.getWaitDialog(this, "正在删除...");
        // The id is read before the request starts, while the same position is reused on success
        // to remove the row.
        long collectId = adapter.getItem(position).getId();
        ZbApi.deleteCollect(collectId, new ZbCallback<ResultBean>() {
            @Override
            public void onStart(Request request) {
                // The dialog is shown on start and dismissed in onFinish, so it covers both
                // success and failure.
                super.onStart(request);
                waitDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                waitDialog.dismiss();
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {
                ToastUtils.showNetWorkError();
            }

            @Override
            public void onSuccess(ResultBean resultBean) {
                // A null bean is ignored silently. A result that is not ok shows the server's
                // message and keeps the row.
                if (resultBean != null) {
                    if (resultBean.getResult().ok()) {
                        adapter.removeItem(position);
                    } else {
                        ToastUtils.showToast(resultBean.getResult().getMessage());
                    }
                }
            }
        });
    }
}
