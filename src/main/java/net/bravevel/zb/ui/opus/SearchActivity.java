/*
 * Searches market opus entries by keyword and lists the hits. Text passed to showActivity travels
 * in the bundle; initData copies it into the input and searches at once, and later taps on the
 * search icon search whatever the input holds. toSearch clears the adapter and sends the
 * URL-encoded text for page 0. The shared callback shows a loading view, then fills the list,
 * shows a no-result tip echoing the searched text, or shows a network error tip. Tapping a row
 * opens OpusDetailActivity with that row's id.
 */
package net.bravevel.zb.ui.opus;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.net.URLEncoder;

import net.bravevel.common.http.core.HttpCallback;
import net.bravevel.zb.R;
import net.bravevel.zb.adapter.CommonAdapter;
import net.bravevel.zb.adapter.ViewHolder;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.opus.Opus;
import net.bravevel.zb.model.api.opus.SearchResult;
import net.bravevel.zb.ui.base.BaseBackActivity;
import net.bravevel.zb.utils.ActivityUtils;
import net.bravevel.zb.utils.ZbUtils;

public class SearchActivity extends BaseBackActivity {

    /**
     * Bundle key for the initial search text; the key's string value differs from the constant's
     * name, and showActivity and initData both go through this constant.
     */
    public static final String BUNDLE_KYE_SEARCH_CONTENT = "bundle_key_search_key";

    @Bind(R.id.et_search_content)
    EditText etSearchContent;
    @Bind(R.id.tv_search_tip)
    TextView tvSearchTip;
    @Bind(R.id.listView)
    ListView listView;

    /**
     * Created in initWidget and cleared at the start of every search, so hits from an earlier
     * query never mix with new ones.
     */
    private CommonAdapter<Opus> adapter;
    /**
     * Text last sent to the server; setNoSearchResult echoes it in the tip.
     */
    private String searchContent;


    public static void showActivity(Activity activity, String searchContent) {
        Bundle b = new Bundle();
        b.putString(BUNDLE_KYE_SEARCH_CONTENT, searchContent);
        ActivityUtils.showActivity(activity, SearchActivity.class, b);
    }

    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        searchContent = "";

        adapter = new CommonAdapter<Opus>(this,R.layout.item_list_search_result_opus) {
            @Override
            public void convert(ViewHolder vh, Opus item, int position) {
                vh.setImageForNet(R.id.iv_opus_img,item.getOpus_thumb());
                vh.setText(R.id.tv_opus_title,item.getName());
                // The price goes through ZbUtils.fromatMoney and gets a yuan sign in front; the
                // sales count line is the count followed by a fixed Chinese suffix.
                vh.setText(R.id.tv_opus_price, String.format("￥%s", ZbUtils.fromatMoney(item.getPrice())));
                vh.setText(R.id.tv_opus_sell_count,String.format("%s人付款",item.getSaleCount()));
            }
        };

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle=new Bundle();
                long opid = adapter.getItem(position).getId();
                // Uses the same "WORK_DETAIL" key as WorksMoreActivity when opening
                // OpusDetailActivity.
                bundle.putLong("WORK_DETAIL",opid);
                ActivityUtils.showActivity(SearchActivity.this,OpusDetailActivity.class,bundle);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // With no bundle, nothing is searched until the icon is tapped.
        if(mBundle != null ) {
            searchContent = mBundle.getString(BUNDLE_KYE_SEARCH_CONTENT);
            // Only a null value skips the automatic search, so an empty string still sends a
            // request.
            if(searchContent!=null){
                etSearchContent.setText(searchContent);
                toSearch();
            }
        }
    }

    @OnClick(R.id.iv_to_search)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_to_search:
                toSearch();
                break;
            default:

                break;
        }
    }

    /**
     * 去搜索
     */
    private void toSearch() {
        adapter.clear();
        // The text is read back from the input rather than the bundle, so edits made before
        // tapping the icon are what gets searched.
        searchContent = etSearchContent.getText().toString();
        // The one-argument URLEncoder.encode uses the platform default charset; only page 0 of
        // results is requested.
        ZbApi.searchMarketOpus(URLEncoder.encode(searchContent), 0, callBack);
    }

    /**
     * 填充数据
     *
     * @param searchResult
     */
    private void fillSearchResult(SearchResult searchResult) {
        listView.setVisibility(View.VISIBLE);
        tvSearchTip.setVisibility(View.GONE);
        // fillSearchResult restores list visibility that setTip and onStart hide.
        adapter.addItem(searchResult.getOpuses());
    }

    /**
     * 设置没有搜索结果
     */
    private void setNoSearchResult() {
        String tip = getResources().getString(R.string.search_no_data_hit);
        // The tip string resource is a format string with one %s for the searched text, and is
        // rendered as HTML, so the text is escaped.
        setTip(String.format(tip, TextUtils.htmlEncode(searchContent)));
    }

    private void setTip(String tipString) {
        listView.setVisibility(View.GONE);
        // The tip is parsed as HTML so the no-result resource can carry markup; the network error
        // text is passed as plain text.
        tvSearchTip.setText(Html.fromHtml(tipString));
        tvSearchTip.setVisibility(View.VISIBLE);
    }

    /**
     * One callback serves every search. onStart shows the loading view and hides both the tip and
     * the list, and onFinish hides only the loading view. That leaves onSuccess or onFailure to
     * decide whether the list or the tip becomes visible.
     */
    private HttpCallback callBack = new ZbCallback<SearchResult>() {
        @Override
        public void onStart(Request request) {
            super.onStart(request);
            setVisibility(R.id.ll_loading);
            setGone(R.id.tv_search_tip);
            setGone(R.id.listView);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            setGone(R.id.ll_loading);
        }

        @Override
        public void onFailure(Request request, Response response, Exception e) {
            setTip("网络出错");
        }

        @Override
        public void onSuccess(final SearchResult searchResult) {
                    // An empty opus list shows the no-result tip with the searched text instead of
                    // an empty list.
                    if (!searchResult.getOpuses().isEmpty()) {
                        fillSearchResult(searchResult);
                    } else {
                        setNoSearchResult();
                    }
        }

    };


}
