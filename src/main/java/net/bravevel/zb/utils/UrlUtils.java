/*
 * Sets text on a TextView with its URLSpans coloured and clickable. HTML input gets its spans from
 * its a tags via Html.fromHtml, and plain text gets them from Linkify's web-address scan. Both
 * paths end in setLinks.
 */
package net.bravevel.zb.utils;

import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * 文本中的链接：可点击并以指定颜色显示
 */
public final class UrlUtils {

    /**
     * HTML 文本，a 标签为链接
     *
     * @param color 链接颜色，如 "#4D9AE0"
     */
    public static void handleHtmlText(TextView textView, String html, String color) {
        setLinks(textView, new SpannableString(Html.fromHtml(html)), color);
    }

    /**
     * 纯文本，其中的网址为链接
     *
     * @param color 链接颜色，如 "#4D9AE0"
     */
    public static void handleText(TextView textView, String text, String color) {
        SpannableString spannable = new SpannableString(text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        setLinks(textView, spannable, color);
    }

    private static void setLinks(TextView textView, Spannable spannable, String color) {
        // Color.parseColor throws IllegalArgumentException for a string it can't parse, and that
        // happens before any text is set.
        int linkColor = Color.parseColor(color);
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            // Lays a colour span over each link's range while the URLSpan stays in place, so taps
            // still open the link. EXCLUSIVE_EXCLUSIVE keeps the colour from spreading onto text
            // inserted at either edge.
            spannable.setSpan(new ForegroundColorSpan(linkColor), spannable.getSpanStart(span),
                    spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        // Without LinkMovementMethod, the TextView doesn't pass taps on to the URLSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
