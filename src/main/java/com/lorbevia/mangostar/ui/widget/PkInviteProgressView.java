/*
 * Draws a circular countdown ring: a full track circle with a progress arc growing clockwise from
 * the top over a set interval, then reports the end to a listener. startAnimation drives
 * sweepAngle from 0 to 360 with a ValueAnimator whose updates trigger redraws, and cancelAnimation
 * stops it without a report. The view is measured square from its width, and the arc bounds used
 * by onDraw are computed during measuring.
 */
package com.lorbevia.mangostar.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.util.DensityUtils;

/**
 * PK邀请进度条
 */
public class PkInviteProgressView extends View {

    public interface ProgressEndListener {
        void onProgressEnd();
    }

    // 画笔
    private Paint progressPaint;
    private Paint trackPaint;
    // 进度条包围区域
    private RectF arcBounds;
    // 进度条宽度与View宽度的padding
    private int ringPadding;
    // 当前播放扇形角度
    private int sweepAngle;
    private ProgressEndListener progressEndListener;
    private ValueAnimator sweepAnimator;
    // 间隔，默认90秒
    private int intervalMillis = 90000;
    /**
     * A cancelled ValueAnimator also delivers onAnimationEnd, so this flag is what separates a
     * finished sweep from a stopped one.
     */
    private boolean animationCancelled;

    public PkInviteProgressView(Context context) {
        this(context, null);
    }

    public PkInviteProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkInviteProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PkInviteProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // 初始化画笔
        initPaints(context);
    }

    // 初始化画笔
    private void initPaints(Context context) {
        // The arc bounds are inset by ringPadding and a stroke is centred on its path, so the
        // track, as wide as the inset, and the progress arc, whose half-width of 3 dp is under the
        // 4 dp inset, both stay inside the view.
        int progressWidth = DensityUtils.dpToPx(6);
        ringPadding = DensityUtils.dpToPx(4);

        trackPaint = new Paint();
        trackPaint.setColor(context.getResources().getColor(R.color.bg_pk_invite_progress_track));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setAntiAlias(true);
        // 底色宽度与padding一致
        trackPaint.setStrokeWidth(ringPadding);

        progressPaint = new Paint();
        progressPaint.setColor(context.getResources().getColor(R.color.bg_pk_invite_progress));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(progressWidth);
    }

    private void onSweepUpdated(ValueAnimator valueAnimator) {
        sweepAngle = (int) valueAnimator.getAnimatedValue();
        // postInvalidate asks for a redraw with the new angle from the animator's callback.
        postInvalidate();
    }

    public void cancelAnimation() {
        animationCancelled = true;
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
        }
    }

    public void startAnimation() {
        // A sweep still running is cancelled first, so its end is not reported.
        cancelAnimation();
        sweepAngle = 0;
        // The flag is cleared only after the old sweep's cancel has run, so the new sweep's end
        // will be reported.
        animationCancelled = false;

        sweepAnimator = ValueAnimator.ofInt(0, 360);
        // The duration is read here, so setInterval takes effect on the next start, not on a sweep
        // already running.
        sweepAnimator.setDuration(intervalMillis);
        sweepAnimator.addUpdateListener(animator -> {
            onSweepUpdated((ValueAnimator) animator);
        });
        sweepAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (progressEndListener != null && !animationCancelled) {
                    progressEndListener.onProgressEnd();
                }
            }
        });
        sweepAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
        // In drawArc -90 degrees is twelve o'clock and positive sweeps go clockwise, so the arc
        // grows from the top.
        canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);
    }

    /**
     * 设置宽高
     * 正方形 canvas
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is ignored and made equal to the width; with a 200 px width and a ringPadding of
        // 12 px the arc bounds run from 12 to 188 on both axes.
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int totalHeight = totalWidth;
        setMeasuredDimension(totalWidth, totalHeight);
        int padding = getMeasuredWidth();
        arcBounds = new RectF();
        arcBounds.left = ringPadding;
        arcBounds.top = ringPadding;
        arcBounds.right = padding - ringPadding;
        arcBounds.bottom = padding - ringPadding;
    }

    /**
     * Length of the next sweep in milliseconds.
     */
    public void setInterval(int interval) {
        this.intervalMillis = interval;
    }

    public void setProgressColor(@ColorInt int color) {
        this.progressPaint.setColor(color);
    }

    public void setProgressEndListener(ProgressEndListener progressEndListener) {
        this.progressEndListener = progressEndListener;
    }
}
