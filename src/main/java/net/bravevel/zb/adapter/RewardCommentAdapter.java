package net.bravevel.zb.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import net.bravevel.zb.R;
import net.bravevel.zb.model.api.reward.RewardComment;
import net.bravevel.zb.ui.widget.FloorView;
import net.bravevel.zb.utils.DateUtils;
import net.bravevel.zb.utils.ZbUrlRouterUtils;

/**
 * Shows reward comments, with nested replies drawn as floors and links in the content routed
 * inside the app.
 */
public class RewardCommentAdapter extends CommonAdapter<RewardComment> {

    public RewardCommentAdapter(Context context) {
        super(context, R.layout.item_list_reward_comment);
    }

    @Override
    public void convert(ViewHolder vh, RewardComment item, int position) {
        vh.setPortrait(R.id.iv_portrait, item.getAuthor().getPortrait());
        vh.setText(R.id.tv_author, item.getAuthor().getName());
        vh.setText(R.id.tv_time, DateUtils.friendlyDate(item.getCreate_time()));

        if (!item.getReplies().isEmpty()) {
            FloorView floorView = (FloorView) vh.getView(R.id.fl_reply);
            // Old floors are cleared first because the view may be recycled from another comment.
            floorView.removeAllViews();
            floorView.setVisibility(View.VISIBLE);
            floorView.setComments(item.getReplies());
        } else {
            vh.setGone(R.id.fl_reply);
        }

        analysisContent((TextView) vh.getView(R.id.tv_content), item.getContent());
    }

    /**
     * Parses the HTML, then swaps each URLSpan for MyURLSpan so links go through the app router
     * instead of the browser.
     */
    private void analysisContent(TextView tv, String content) {
        tv.setText(Html.fromHtml(content));
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv.getText();

        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Clearing all spans also drops any HTML styling; only the links are added back.
            style.clearSpans();
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                // Offsets are taken from the original spannable, which has the same text as the
                // copy, so they stay valid.
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tv.setText(style);
        }
    }

    private static class MyURLSpan extends ClickableSpan {

        private String url;

        MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            try {
                // Assumes the widget's context is an Activity; a failed cast or a routing error is
                // only logged.
                ZbUrlRouterUtils.urlRouter((Activity) widget.getContext(), url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#03a9f4"));
            // Links keep the accent colour but drop the underline.
            ds.setUnderlineText(false);
        }
    }
}
