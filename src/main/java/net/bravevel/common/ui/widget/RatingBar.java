/*
 * Draws a row of getMax() items, the first getProgress() with the get drawable and the rest with
 * the drop drawable, in place of the seek bar's track and thumb. Item size and gap come from
 * density defaults or XML attributes. onMeasure asks for room for all items at that size,
 * onSizeChanged fits size and gap into the space given, and onDraw clips the canvas to the row
 * before drawRating places each item. setMin and setProgress keep progress at or above the
 * minimum.
 */
package net.bravevel.common.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AbsSeekBar;

import net.bravevel.common.R;
import net.bravevel.common.ui.drawable.StartDrawable;

/**
 * 评分的布局
 */
public class RatingBar extends AbsSeekBar {

    /**
     * Lowest allowed progress, kept in 0..getMax() by setMin; it is stored here and returned by
     * getMin.
     */
    private int mMin = 0;
    private int mDrawSize = 0;
    private int mInterval = 0;

    private float mCurDrawSize, mCurInterval;

    /**
     * Drawables for filled items (index below progress) and for the others; either may be null,
     * and a null one is simply not drawn.
     */
    private Drawable mGetDrawable;
    private Drawable mDropDrawable;

    public RatingBar(Context context) {
        super(context);
        init(null, 0, 0);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes);
    }

    private void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // With the inherited progress, indeterminate and thumb drawables removed, drawRating is
        // the only code that paints the items.
        setProgressDrawable(null);
        setIndeterminateDrawable(null);

        setThumb(null);

        Context context = getContext();
        Resources resources = getResources();

        float density = resources.getDisplayMetrics().density;

        mGetDrawable = new StartDrawable(true, ((int) density), 0xffffae20);
        mDropDrawable = new StartDrawable(true, ((int) density), 0xffdedede);

        // Defaults are in pixels from density and the casts truncate: density 2 gives 32 and 4,
        // and density 1.5 gives 24 and 3.
        mDrawSize = (int) (16 * density);
        mInterval = (int) (2 * density);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatingBar,
                    defStyleAttr, defStyleRes);

            mDrawSize = ta.getDimensionPixelOffset(R.styleable.RatingBar_itemSize, mDrawSize);
            mInterval = ta.getDimensionPixelOffset(R.styleable.RatingBar_itemInterval, mInterval);

            Drawable drawable = ta.getDrawable(R.styleable.RatingBar_getDrawable);
            if (drawable != null)
                mGetDrawable = drawable;

            drawable = ta.getDrawable(R.styleable.RatingBar_dropDrawable);
            if (drawable != null)
                mDropDrawable = drawable;

            // This runs after the super constructor, so getMax() is already set and the XML min is
            // clamped against it.
            setMin(ta.getInt(R.styleable.RatingBar_min, 0));

            ta.recycle();

            setEnabled(attrs.getAttributeBooleanValue(
                    "http://schemas.android.com/apk/res/android", "enabled", true));
        }
    }

    public void setGetDrawable(Drawable getDrawable) {
        this.mGetDrawable = getDrawable;
        postInvalidate();
    }

    public Drawable getGetDrawable() {
        return mGetDrawable;
    }

    public void setDropDrawable(Drawable dropDrawable) {
        this.mDropDrawable = dropDrawable;
        postInvalidate();
    }

    public Drawable getDropDrawable() {
        return mDropDrawable;
    }

    /**
     * Clamps min into 0..getMax(); with max 5, 8 stores 5 and -2 stores 0. On a change, progress
     * below the new minimum is raised through setProgress, otherwise only a redraw is posted.
     */
    @Override
    public synchronized void setMin(int min) {
        if (min < 0)
            min = 0;
        if (min > getMax()) {
            min = getMax();
        }

        if (mMin != min) {
            mMin = min;
            if (getProgress() < min) {
                setProgress(min);
            } else {
                postInvalidate();
            }
        }
    }

    @Override
    public int getMin() {
        return mMin;
    }

    /**
     * Any value below mMin is replaced before the base class stores it, so with min 2 a call with
     * 0 leaves progress at 2.
     */
    @Override
    public synchronized void setProgress(int progress) {
        if (progress < mMin)
            progress = mMin;
        super.setProgress(progress);
        postInvalidate();
    }

    /**
     * Item size is the smaller of mDrawSize and the inner height, and the leftover width is shared
     * among the max - 1 gaps, capped at mInterval. With mDrawSize 32, mInterval 4, max 5: an inner
     * 180x40 area gives size 32, leftover 20, gap 5 capped to 4; an inner width of 150 leaves -10,
     * so size becomes 30 and the gap 0.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int ih = h - getPaddingBottom() - getPaddingTop();
        int iw = w - getPaddingLeft() - getPaddingRight();
        float size = getMax();

        mCurDrawSize = Math.min(mDrawSize, ih);

        float sw = iw - mCurDrawSize * size;

        if (sw < 0) {
            mCurDrawSize = iw / size;
            mCurInterval = 0;
        } else {
            // 剩余的间隔宽度
            mCurInterval = sw / (size - 1);
        }

        mCurInterval = Math.min(mCurInterval, mInterval);
    }

    /**
     * Clips to the vertically centred row and moves the origin to its top-left so drawRating works
     * from 0,0; restoreToCount undoes both.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDropDrawable() == null &&
                getGetDrawable() == null)
            return;

        // Vertical offset that centers one item row in the height inside the padding.
        float ih = (getHeight() - getPaddingTop() - getPaddingBottom() - mCurDrawSize) / 2;
        int count = canvas.save();
        // 获取绘制的边界
        float l = getPaddingLeft();
        float t = getPaddingTop() + ih;
        float r = getWidth() - getPaddingRight();
        float b = getHeight() - getPaddingBottom() - ih;
        // 剪切
        canvas.clipRect(l, t, r, b);
        // 平移
        canvas.translate(l, t);
        // 开始绘制
        drawRating(canvas, r - l, b - t);
        // 恢复
        canvas.restoreToCount(count);
    }

    /**
     * With mDrawSize 32, mInterval 4 and max 5 it asks for 5*32 + 4*4 = 176 px by 32 px plus
     * padding, and resolveSizeAndState fits that to the parent's specs.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = getMax();

        int dw = mDrawSize * size + mInterval * (size - 1);
        int dh = mDrawSize;

        dw += getPaddingLeft() + getPaddingRight();
        dh += getPaddingTop() + getPaddingBottom();

        int measuredWidth = resolveSizeAndState(dw, widthMeasureSpec, 0);
        int measuredHeight = resolveSizeAndState(dh, heightMeasureSpec, 0);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int getFormatProgress() {
        return getProgress();
    }

    /**
     * 自定义绘制评分的每一项
     *
     * @param canvas 画布
     * @param w      宽度
     * @param h      高度
     */
    private void drawRating(Canvas canvas, float w, float h) {
        // Item i starts at i * (size + gap); with size 30, gap 4 and progress 3 of max 5, items at
        // 0, 34 and 68 use the get drawable and those at 102 and 136 the drop drawable. One Rect
        // is reused for every item.
        int max = getMax();
        int progress = getFormatProgress();

        Rect bound = new Rect();

        for (int i = 0; i < max; i++) {
            // Positions and sizes use the fitted values, so max items always fit the width.
            int l = (int) (i * (mCurDrawSize + mCurInterval));
            bound.set(l, 0, (int) (l + mCurDrawSize), (int) mCurDrawSize);

            if (i < progress)
                drawProgress(canvas, bound);
            else
                drawProgressBg(canvas, bound);
        }
    }

    private void drawProgress(Canvas canvas, Rect bound) {
        Drawable d = mGetDrawable;
        if (d != null) {
            d.setBounds(bound);
            d.draw(canvas);
        }
    }

    private void drawProgressBg(Canvas canvas, Rect bound) {
        Drawable d = mDropDrawable;
        if (d != null) {
            d.setBounds(bound);
            d.draw(canvas);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mGetDrawable || who == mDropDrawable || super.verifyDrawable(who);
    }
}
