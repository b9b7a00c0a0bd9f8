/*
 * Shows one work: its banner images, price, sales, rating, HTML description, attributes, optional
 * service details, up to three replies and a recommendation list. It also offers favorite, buy,
 * chat and author-profile actions. initData reads the work id from the intent and starts doHttp. A
 * successful response is parsed by setContentData, which fills every view and stores the parsed
 * Opus in opusDetailData. The click handlers and favorite callbacks then read and update that
 * object. After a successful fill, mRunnable and mHandler nudge the scroll view and dismiss the
 * empty layout. A failed request or parse leaves the empty layout showing, and tapping it retries
 * doHttp with the same id.
 */
package net.bravevel.zb.ui.opus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.bravevel.common.app.BackActivity;
import net.bravevel.zb.R;
import net.bravevel.zb.adapter.OpusDetailAdapter;
import net.bravevel.zb.adapter.OpusRecommendAdapter;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.AppModel;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.base.ResultBean;
import net.bravevel.zb.model.api.opus.Opus;
import net.bravevel.zb.model.api.opus.OpusOption;
import net.bravevel.zb.model.xml.AccountModel;
import net.bravevel.zb.ui.account.LoginActivity;
import net.bravevel.zb.ui.chat.ChatActivity;
import net.bravevel.zb.ui.fragment.BannerFragment;
import net.bravevel.zb.ui.order.OrderConfirmActivity;
import net.bravevel.zb.ui.user.UserDetailActivity;
import net.bravevel.zb.ui.widget.EmptyLayout;
import net.bravevel.zb.utils.ActivityUtils;
import net.bravevel.zb.utils.ToastUtils;
import net.bravevel.zb.utils.ZbUtils;

public class OpusDetailActivity extends BackActivity {

    /**
     * Intent-extra key for the work id. It is written by show() and by the recommendation click
     * handler, and read in initData.
     */
    public static final String KEY = "WORK_DETAIL";
    @Bind(R.id.workdetail_listview)
    ListView mListView;
    @Bind(R.id.workdetail_recommend_listview)
    ListView mListViewRecommend;
    @Bind(R.id.workdetail_title)
    TextView mTvWorkTitle;
    @Bind(R.id.workdetail_sell)
    TextView mTvWorkSell;
    @Bind(R.id.workdetail_pingjia)
    TextView mTvWorkPj;
    @Bind(R.id.workdetail_author)
    TextView mTvAuthor;
    @Bind(R.id.workdetail_ratingbar)
    RatingBar mRatingBar;
    @Bind(R.id.workdetail_work_desc)
    WebView mTvDescription;
    @Bind(R.id.workdetail_category)
    LinearLayout mLayoutWorkOption;
    @Bind(R.id.workdetail_layout_pingjia)
    LinearLayout mLayoutPingjia;
    @Bind(R.id.workdetail_bottom_tv_follow)
    TextView mTvToFollow;
    @Bind(R.id.workdetail_count_tip)
    TextView mTvCountTip;
    @Bind(R.id.workdetail_bottom_tv_buy)
    TextView mTvBuy;
    @Bind(R.id.workdetail_bottom_tv_chat)
    TextView mTvChat;
    @Bind(R.id.workdetail_content)
    LinearLayout mLayoutContent;
    @Bind(R.id.workdetail_bottom_layout)
    LinearLayout mLayoutBottom;
    @Bind(R.id.workdetail_scroll)
    ScrollView mScrollView;
    @Bind(R.id.workdetail_shouchu)
    TextView mTvShouChu;
    @Bind(R.id.workdetail_shoucang)
    TextView mTvFollow;
    @Bind(R.id.serve_detail)
    LinearLayout serve_detail;
    @Bind(R.id.workdetail_serve_detail_desc)
    TextView workdetail_serve_detail_desc;
    @Bind(R.id.emptylayout)
    EmptyLayout emptyLayout;
    private long workid;
    /**
     * Stays null until setContentData parses a response. The click actions dereference it, so they
     * depend on a load having succeeded.
     */
    private Opus opusDetailData;
    private OpusDetailAdapter adapter;
    private OpusRecommendAdapter recommendAdapter;
    /**
     * Maximum number of replies passed to the reply adapter. Any count above it makes the "view
     * all" tip visible.
     */
    private final int MAX_COUNT_COMMENT = 3;
    private Drawable drawFollow, drawUnFollow;

    /**
     * Puts workId into a Bundle under KEY, then starts the activity through ActivityUtils.
     */
    public static void show(Activity context, long workId) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY, workId);
        ActivityUtils.showActivity(context, OpusDetailActivity.class, bundle);
    }

    @Override
    public void initData() {
        super.initData();
        // Falls back to id 0 when the extra is absent, and the request is still sent with that id.
        workid = getIntent().getLongExtra(KEY, 0);
        AppModel.logDebug("=商品id==" + workid);
        // drawFollow is the icon for the favorited state and drawUnFollow the one for the
        // not-favorited state. setContentData and both favorite callbacks switch between them.
        drawFollow = getResources().getDrawable(R.drawable.icon_unfollow_sel);
        drawUnFollow = getResources().getDrawable(R.drawable.selector_workdetail_bottomfollow);
        doHttp(workid);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opus_detail;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Tapping the error or no-data layout re-requests the same workid, which is how the screen
        // retries.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     doHttp(workid);
                                                 }
                                             }
        );
        setTitle("作品详情");
        // Opens another detail screen for the tapped recommendation, using the item at the clicked
        // position in the adapter's data.
        mListViewRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OpusDetailActivity.this, OpusDetailActivity.class);
                intent.putExtra(KEY, recommendAdapter.getDatas().get(position).getId());
                ActivityUtils.showActivity(OpusDetailActivity.this, intent);
            }
        });
    }

    @OnClick({R.id.workdetail_count_tip, R.id.workdetail_author,
            R.id.workdetail_bottom_tv_buy,
            R.id.workdetail_bottom_tv_follow, R.id.workdetail_bottom_tv_chat
    })
    @Override
    public void onClick(View view) {
        // The switch relies on opusDetailData being loaded. The chat branch tolerates a null
        // author, but the author branch does not check for one.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.workdetail_bottom_tv_chat: //联系商家
                User user = opusDetailData.getAuthor();
                if (user != null) {
                    ChatActivity.show(this, user.getUid(), user.getName(), opusDetailData);
                }

                break;
            case R.id.workdetail_bottom_tv_follow: // 收藏
                // The current is_favorite flag chooses the request. The flag flips only when the
                // server reports success, so a failed call leaves the button as it was.
                if (opusDetailData.is_favorite()) {
                    doUnFollow();
                } else {
                    doFollow();
                }

                break;
            case R.id.workdetail_bottom_tv_buy: // 购买
                toBuy();
                break;
            case R.id.workdetail_author: //进入商家主页
                Intent intent = new Intent(this, UserDetailActivity.class);
                // The author's uid goes to UserDetailActivity under the extra "his_id".
                intent.putExtra("his_id", opusDetailData.getAuthor().getUid());
                ActivityUtils.showActivity(this, intent);
                break;
            case R.id.workdetail_count_tip:
                // 查看所有评论
                OpusRepliesActivity.show(this, workid);
                break;

        }
    }

    private void doFollow() {
        // Sends workid with the constant 36 to ZbApi.addCollect. A network failure shows the
        // generic network-error toast.
        ZbApi.addCollect(workid, 36, new ZbCallback<ResultBean>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {
                ToastUtils.showNetWorkError();
            }

            @Override
            public void onSuccess(ResultBean resultBean) {
                // A null bean is ignored. A non-ok result shows the server's message and changes
                // nothing.
                if (resultBean != null) {
                    if (resultBean.getResult().ok()) {
                        mTvToFollow.setCompoundDrawablesWithIntrinsicBounds(null, drawFollow, null, null);
                        opusDetailData.setIs_favorite(true);
                        mTvToFollow.setText("已收藏");
                    } else {
                        ToastUtils.showToast(resultBean.getResult().getMessage());
                    }
                }
            }
        });
    }

    /**
     * Mirrors doFollow: on an ok result it restores the not-favorited icon, clears the flag and
     * resets the label.
     */
    private void doUnFollow() {
        // 取消收藏
        ZbApi.deleteCollect(workid, new ZbCallback<ResultBean>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {
                ToastUtils.showNetWorkError();
            }

            @Override
            public void onSuccess(ResultBean resultBean) {
                if (resultBean != null) {
                    if (resultBean.getResult().ok()) {
                        mTvToFollow.setCompoundDrawablesWithIntrinsicBounds(null, drawUnFollow, null, null);
                        opusDetailData.setIs_favorite(false);
                        mTvToFollow.setText("收藏");
                    } else {
                        ToastUtils.showToast(resultBean.getResult().getMessage());
                    }
                }
            }
        });
    }

    /**
     * Checks in order: login, then own work, then already bought. Only when all three pass does it
     * open OrderConfirmActivity with the whole Opus serialized under "bundle_key_opus".
     */
    private void toBuy() {
        if (!AccountModel.isLogin()) {
            ActivityUtils.showActivity(this, LoginActivity.class);
        } else {
            if (opusDetailData.getAuthor().getUid() == AccountModel.getAccountId()) {
                ToastUtils.showToast("自己的作品不支持购买");
            } else {
                // The already-bought block applies only when is_buy is true and the category root
                // id is 1. Any other category can be ordered again.
                if (opusDetailData.is_buy() && opusDetailData.getCat_root_id() == 1) {
                    ToastUtils.showToast("已购买过本作品，请在历史订单中查看");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle_key_opus", opusDetailData);
                    ActivityUtils.showActivity(this, OrderConfirmActivity.class, bundle);
                }
            }
        }
    }

    /**
     * 获取作品详细
     */
    private void doHttp(long id) {
        // On a transport failure the empty layout shows a network error. On success the body is
        // parsed, and the scroll runnable is posted only if parsing and filling succeeded.
        ZbApi.getOpusDetail(id, new ZbCallback<String>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }

            @Override
            public void onSuccess(String s) {
                if (setContentData(s)) {
                    mHandler.post(mRunnable);
                } else {
                    // Reached after setContentData has already set the no-data state. This call
                    // then replaces it with the network-error state.
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            }
        });
    }

    /**
     * Returns true only when every step finishes without an exception. Any exception, such as a
     * JSON mismatch or a null list, is caught, sets the no-data text and state, and returns false.
     * Views filled before the failure keep their new values.
     */
    private boolean setContentData(String str) {
        try {
            AppModel.logDebug("订单详情" + str);
            Opus data = JSON.parseObject(str, Opus.class);

            //判断当前是否是自己的
            if (data.getAuthor().getUid() == AccountModel.getAccountId()) {
                mLayoutBottom.setVisibility(View.GONE);
            }
            this.opusDetailData = data;
            // The thumbnail is prepended so the banner shows it first. For example, previews [a,
            // b] become [thumb, a, b].
            data.getPreviewImgs().add(0, data.getOpus_thumb());
            changeFragment(R.id.banner, new BannerFragment(null, data.getPreviewImgs()), null);

            mTvWorkTitle.setText(data.getName());
            // Shows the price formatted by ZbUtils.fromatMoney, then "/" and the unit.
            mTvWorkSell.setText("￥ " + ZbUtils.fromatMoney(data.getPrice()) + "/" + data.getUnit());
            mTvWorkPj.setText("好评率： " + data.getRateCount());
            if (data.getAuthor() != null)
                mTvAuthor.setText("作者：" + data.getAuthor().getName());
            mTvShouChu.setText("销售: " + data.getSaleCount());
            mTvFollow.setText("收藏: " + data.getCollectCount());
            // Sets the button's initial icon and label from the server's favorite flag, matching
            // what doFollow and doUnFollow set later.
            if (!opusDetailData.is_favorite()) {
                mTvToFollow.setCompoundDrawablesWithIntrinsicBounds(null, drawUnFollow, null, null);
            } else {
                mTvToFollow.setCompoundDrawablesWithIntrinsicBounds(null, drawFollow, null, null);
                mTvToFollow.setText("已收藏");
            }
            // Uses the same condition as toBuy, so the "bought" label appears exactly when buying
            // is blocked.
            if (opusDetailData.is_buy() && opusDetailData.getCat_root_id() == 1)
                mTvBuy.setText("已购买");

            if (opusDetailData.isServe()) {
                serve_detail.setVisibility(View.VISIBLE);

                // Example: location "A" with times ["9-12", "14-18"] gives
                // "服务范围：\nA\n服务时间：\n9-12\n14-18\n". With an empty location only the time heading
                // and times remain.
                StringBuffer serveDetail = new StringBuffer();
                if (!TextUtils.isEmpty(opusDetailData.getServe_detail().getLocation())) {
                    serveDetail.append("服务范围：\n").append(opusDetailData.getServe_detail().getLocation()).append("\n");
                }

                serveDetail.append("服务时间：\n");
                for (String time : opusDetailData.getServe_detail().getTime()) {
                    serveDetail.append(time).append("\n");
                }
                workdetail_serve_detail_desc.setText(serveDetail.toString());

            } else {
                //隐藏掉服务catlog
                findViewById(R.id.serve_catalog).setVisibility(View.GONE);
                serve_detail.setVisibility(View.GONE);
            }

            mRatingBar.setRating(data.getStar());
            // handleHtml prepends the stylesheet link to the description before the WebView loads
            // it as UTF-8 HTML with a null base URL.
            mTvDescription.loadDataWithBaseURL(null, handleHtml(data.getDesc()),
                    "text/html", "UTF-8", "");
            if (data.getAttribute().size() > 0) {
                for (OpusOption opusOption : data.getAttribute()) {
                    // Each option row is inserted at childCount - 1, which keeps the rows in list
                    // order ahead of the layout's last child. For example, with two existing
                    // children the first option goes to index 1 and the next to index 2.
                    View view_option = View.inflate(this, R.layout.item_workdetail_option, null);
                    TextView key = (TextView) view_option.findViewById(R.id.workdetail_option_key);
                    TextView value = (TextView) view_option.findViewById(R.id.workdetail_option_value);
                    key.setText(opusOption.getName());
                    value.setText(opusOption.getValue());
                    // insert before the last child
                    mLayoutWorkOption.addView(view_option, mLayoutWorkOption.getChildCount() - 1);
                }
            } else {
                // With no attributes, the serve_catalog heading and the whole option layout are
                // hidden.
                findViewById(R.id.serve_catalog).setVisibility(View.GONE);
                mLayoutWorkOption.setVisibility(View.GONE);
            }
            // Example: 5 replies make the tip visible, and the adapter is still given the limit of
            // 3. With exactly 3 replies the tip stays hidden.
            if (data.getReplies().size() > MAX_COUNT_COMMENT) {
                mTvCountTip.setVisibility(View.VISIBLE);
            }
            if (data.getReplies().size() > 0) {
                adapter = new OpusDetailAdapter(getImgLoader(), mListView, data.getReplies(), MAX_COUNT_COMMENT);
                mListView.setAdapter(adapter);
            } else {
                // With zero replies, the reply heading and section are hidden and no reply adapter
                // is created.
                findViewById(R.id.pingjia_catalog).setVisibility(View.GONE);
                mLayoutPingjia.setVisibility(View.GONE);
            }
            // Integer.MAX_VALUE passes no practical limit, so the adapter receives every
            // recommendation.
            recommendAdapter = new OpusRecommendAdapter(getImgLoader(), mListViewRecommend, data.getRecommends(), Integer.MAX_VALUE);
            mListViewRecommend.setAdapter(recommendAdapter);
            return true;
        } catch (Exception e) {
            emptyLayout.setNoDataContent("作品信息获取失败");
            emptyLayout.setErrorType(EmptyLayout.NODATA);
        }
        return false;
    }

    /**
     * 去掉html标签
     */
    public static Spanned stripTags(String pHTMLString) {
        // Removes paragraph tags and parses the rest as HTML. For example, "<p>a</p><p>b</p>"
        // becomes the text "ab".
        return Html.fromHtml(pHTMLString.replaceAll("</p>", "").replace("<p>", ""));
    }

    /**
     * 为文字加上CSS
     */
    public static String handleHtml(String pHtmlStr) {
        // Prepends a link to the bundled asset stylesheet common.css. For example, "<p>x</p>"
        // becomes that link element followed by "<p>x</p>".
        String commonStyle = "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/template/common.css\">";
        return commonStyle + pHtmlStr;
    }

    /**
     * Created in a field initializer, so it is bound to the thread that constructs the activity.
     * It treats every message the same: the what values -1 and 0 both lead to the scroll nudge and
     * dismissal.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Scrolls to y = 1. This gives the scroll view a non-zero offset, and then the loading
            // overlay is removed.
            if (mScrollView != null) mScrollView.scrollTo(0, 1);
            if (emptyLayout != null)
                emptyLayout.dismiss();
            // Drops any mRunnable still queued, so a single run cycle finishes the sequence.
            mHandler.removeCallbacks(mRunnable);
        }
    };

    /**
     * Posted once after a successful fill. Each branch below ends by sending a message to
     * mHandler, so the empty layout is dismissed on every path.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // mScrollView is null once the binder's unbind has run. The handler is still messaged,
            // and it null-checks both views itself.
            if (mScrollView == null) {
                mHandler.sendEmptyMessage(-1);
                return;
            }
            // A scroll offset that is already non-zero means the nudge is not needed, so the
            // handler is messaged right away.
            int count = mScrollView.getScrollY();
            if (count != 0) {
                mHandler.sendEmptyMessage(0);
                return;
            }
            count = 0;
            while (mScrollView.getScrollY() == 0 && count <= 80) {
                count++;
                continue;
            }
            mHandler.sendEmptyMessage(0);
        }
    };

}
