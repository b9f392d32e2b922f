/*
 * Draws a round-capped arc that starts at the top and grows clockwise by 2 degrees per frame. Each
 * draw schedules the next one 17 ms later, so one pass is at least about 3 s (181 delays). When
 * the sweep passes 360 the arc resets and the listener gets onComboFinished. sweepAngle -1 means
 * idle (a zero-length arc). startSweep and restartSweepNotify begin from 0, and stopSweep returns
 * to idle without notifying.
 */
package com.lorbevia.mangostar.ui.widget.comboview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.LogUtil;

/**
 * 连击进度View
 */

public class ComboProgress extends View {

    private Paint paint;

    private RectF arcBounds;

    private int strokeWidth;

    /**
     * -1 is idle, 0 to 360 is progress, and anything above 360 ends the sweep at the next draw.
     */
    private int sweepAngle = -1;

    private ComboView.ComboListener listener;

    public ComboProgress(Context context) {
        this(context, null);
    }

    public ComboProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComboProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ComboProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private void initPaint() {
        strokeWidth = DensityUtils.dpToPx(6);

        paint = new Paint();
        paint.setColor(
             Color.parseColor("#FFFF7600"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);

        arcBounds = new RectF();
    }


    public void stopSweep() {
        // No listener call here, unlike a sweep that completes.
        sweepAngle = -1;
        postInvalidate();
    }

    public void startSweep() {
        sweepAngle = 0;
        postInvalidate();
    }

    /**
     * Unlike startSweep, this also fires onComboStarted right away.
     */
    public void restartSweepNotify() {
        sweepAngle = 0;
        postInvalidate();
        if (listener != null) {
            listener.onComboStarted();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (sweepAngle > 360) {
            // Reset before the callback so a listener that starts a new sweep is not overwritten.
            sweepAngle = -1;
            canvas.drawArc(arcBounds, -90f, 0f, false, paint);
            if (listener != null) {
                listener.onComboFinished();
            }
        } else if (sweepAngle != -1){
            canvas.drawArc(arcBounds, -90f, sweepAngle, false, paint);
            // Values run 0, 2, …, 360, then 362 ends the sweep on the following draw.
            sweepAngle += 2;
            postInvalidateDelayed(17L);
        } else {
            canvas.drawArc(arcBounds, -90f, 0, false, paint);
        }
        LogUtil.debug("ComboProgress", "mArcSweep:" + sweepAngle);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds come from the width alone, inset by half the stroke so the stroke stays inside.
        // Example: width 100 px and stroke 18 px give cx 50 and radius 41, so the bounds run from
        // 9 to 91.
        int cx = w / 2;
        int wrapperRadius = cx - strokeWidth / 2;
        arcBounds.top = arcBounds.left = cx - wrapperRadius;
        arcBounds.bottom = arcBounds.right = cx + wrapperRadius;
    }

    public void setOnComboListener(ComboView.ComboListener listener) {
        this.listener = listener;
    }

}
