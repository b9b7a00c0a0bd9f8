/*
 * Shows the replies for one opus. show starts it with the opus id as the "id" extra, and
 * initBundle rejects a missing or zero id. initData then requests page 0 of the replies, parses
 * the response as a JSON array of OpusReply and hands the list to an OpusDetailAdapter on the
 * bound list view. A network failure or a parse failure shows a toast instead.
 */
package net.bravevel.zb.ui.opus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.List;

import net.bravevel.common.app.BackActivity;
import net.bravevel.zb.R;
import net.bravevel.zb.adapter.OpusDetailAdapter;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.opus.OpusReply;
import net.bravevel.zb.utils.ToastUtils;

/**
 * 作品评论
 *
 */
public class OpusRepliesActivity extends BackActivity {

    @Bind(R.id.workdetail_list_listview)
    ListView mListView;
    private long id;
    @Override
    protected boolean initBundle(Bundle bundle) {
        // A missing extra reads as 0, which the next line treats as invalid.
        id = bundle.getLong("id", 0L);
        // Short-circuit evaluation means the superclass check runs only when the id is nonzero.
        return id != 0L && super.initBundle(bundle);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.title_back);
    }

    @Override
    public void initData() {
        super.initData();
        doHttp();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opus_replies;
    }


    private void doHttp() {
        // Only page 0 is requested, and nothing here asks for later pages.
        ZbApi.getOpusReplyList(id,0, new ZbCallback<String>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {
                ToastUtils.showNetWorkError();
            }

            @Override
            public void onSuccess(String s) {
                try {
                    List<OpusReply> replies = JSON.parseArray(s,OpusReply.class);
                    // A null parse result leaves the list without an adapter and shows no message,
                    // while a thrown parse error shows the toast below.
                    if (replies != null) {
                        mListView.setAdapter(new OpusDetailAdapter(getImgLoader(), mListView, replies, Integer.MAX_VALUE));
                    }
                } catch (Exception e) {
                    ToastUtils.showToast("解析异常");
                }
            }
        });
    }


    public static void show(Activity activity, long opusId) {
        Intent intent = new Intent(activity, OpusRepliesActivity.class);
        // The extra key must stay "id" to match what initBundle reads.
        intent.putExtra("id", opusId);
        activity.startActivity(intent);
    }


}
