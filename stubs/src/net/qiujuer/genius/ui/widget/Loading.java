// Stand-in for Genius-Android's ui.widget.Loading: a small ring that shows a progress arc, or a
// rotating arc while auto-running.
package net.qiujuer.genius.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import net.qiujuer.genius.ui.Ui;

public class Loading extends View {
    private static final float DEGREES_PER_MS = 0.36f;
    private static final float RUNNING_SWEEP = 90;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mProgress;
    private boolean mAutoRun;
    private float mAngle;
    private long mLastFrame;

    public Loading(Context context) {
        this(context, null);
    }

    public Loading(Context context, AttributeSet attrs) {
        super(context, attrs);
        // XML attributes are ignored here, so stroke and colours are always fixed in this stub,
        // unlike Genius, which reads them from styled attributes.
        float stroke = Ui.dipToPx(context, 2);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(0x33000000);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(0xFF2196F3);
    }

    /**
     * Progress from 0 to 1; values outside are clamped.
     */
    public void setProgress(float progress) {
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void setAutoRun(boolean autoRun) {
        if (mAutoRun == autoRun)
            return;
        mAutoRun = autoRun;
        mLastFrame = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mArcPaint.getStrokeWidth() / 2;
        mOval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(mOval, mTrackPaint);
        if (mAutoRun) {
            long now = SystemClock.uptimeMillis();
            mAngle = (mAngle + (now - mLastFrame) * DEGREES_PER_MS) % 360;
            mLastFrame = now;
            canvas.drawArc(mOval, mAngle - 90, RUNNING_SWEEP, false, mArcPaint);
            if (isShown())
                postInvalidateOnAnimation();
        } else if (mProgress > 0) {
            canvas.drawArc(mOval, -90, 360 * mProgress, false, mArcPaint);
        }
    }
}
