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
 * 盖楼式的引用评论：每一层套在上一层的框里，层号从 1 开始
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
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        LinearLayout parent = this;
        for (int i = 0; i < comments.size(); i++) {
            RewardComment comment = comments.get(i);
            LinearLayout floor = new LinearLayout(getContext());
            floor.setOrientation(VERTICAL);
            floor.setPadding(padding, padding, padding, padding);
            GradientDrawable border = new GradientDrawable();
            border.setColor(0xFFF7F7F7);
            border.setStroke(1, Color.LTGRAY);
            floor.setBackgroundDrawable(border);

            TextView text = new TextView(getContext());
            String author = comment.getAuthor() == null ? "" : comment.getAuthor().getName();
            text.setText((i + 1) + "楼 " + author + ": " + comment.getContent());
            text.setTextColor(Color.DKGRAY);
            floor.addView(text);

            parent.addView(floor, 0);
            parent = floor;
        }
    }
}
