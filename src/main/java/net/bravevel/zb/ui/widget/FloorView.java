/*
 * Builds nested bordered boxes for a chain of quoted comments. Each comment becomes a box that
 * holds the box of all earlier comments above its own line, and only the outermost box is added to
 * this view. For three comments, the view holds box 3, which contains box 2 and then text 3; box 2
 * contains box 1 and then text 2.
 */
package net.bravevel.zb.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.bravevel.zb.model.api.reward.RewardComment;

/**
 * 盖楼式的引用评论：1 楼在最里层的最上面，之后每一层把前面的楼套在自己的框里，排在它们下面
 */
public class FloorView extends LinearLayout {

    public FloorView(Context context) {
        this(context, null);
    }

    public FloorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setComments(List<RewardComment> comments) {
        removeAllViews();
        // 4 dp converted to pixels, used as each floor's padding.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        LinearLayout inner = null;
        for (int i = 0; i < comments.size(); i++) {
            RewardComment comment = comments.get(i);
            LinearLayout floor = new LinearLayout(getContext());
            floor.setOrientation(VERTICAL);
            floor.setPadding(padding, padding, padding, padding);
            GradientDrawable border = new GradientDrawable();
            border.setColor(0xFFF7F7F7);
            border.setStroke(1, Color.LTGRAY);
            floor.setBackgroundDrawable(border);
            // The previous floor is added first so it sits above this floor's own text.
            if (inner != null)
                floor.addView(inner);

            TextView text = new TextView(getContext());
            String author = comment.getAuthor() == null ? "" : comment.getAuthor().getName();
            text.setText((i + 1) + "楼 " + author + ": " + comment.getContent());
            text.setTextColor(Color.DKGRAY);
            floor.addView(text);

            inner = floor;
        }
        // An empty list leaves the view with no children.
        if (inner != null)
            addView(inner);
    }
}
