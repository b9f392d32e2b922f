package com.lorbevia.mangostar.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorbevia.mangostar.loader.image.ImageLoader2;
import com.lorbevia.mangostar.util.DensityUtils;

import java.util.Locale;

/**
 * Quick-send button for the last gift sent: the gift icon with its count and a countdown ring,
 * at the bottom end of the room. Each tap sends the gift again (onSend) and restarts the
 * countdown; when the countdown runs out the button hides and onDismiss fires. The gift itself
 * travels in the view's tag, set by the host.
 */
public class QuicklySendView extends FrameLayout {

    public interface OnSendClickListener {
        /**
         * The button went away: the countdown ran out or the quick send was reset.
         */
        void onDismiss();

        /**
         * The button was tapped: send the gift count times.
         */
        void onSend(long count);
    }

    private static final long COUNTDOWN_MILLIS = 5000;

    private final FrameLayout buttonLayout;
    private final AppCompatImageView iconView;
    private final AppCompatTextView countText;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    private OnSendClickListener onSendClickListener;
    private ValueAnimator countdown;
    /**
     * Part of the countdown left, 1 (full ring) to 0.
     */
    private float remaining;
    private int quicklyCount = 1;
    private boolean compactMode;

    public QuicklySendView(@NonNull Context context) {
        this(context, null);
    }

    public QuicklySendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuicklySendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DensityUtils.dpToPx(3));
        ringPaint.setColor(0xFFFFC107);

        buttonLayout = new FrameLayout(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0x99000000);
        buttonLayout.setBackground(circle);
        buttonLayout.setOnClickListener(this::onButtonClick);

        iconView = new AppCompatImageView(context);
        iconView.setScaleType(AppCompatImageView.ScaleType.FIT_CENTER);
        buttonLayout.addView(iconView);

        countText = new AppCompatTextView(context);
        countText.setTextColor(Color.WHITE);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        countText.setGravity(Gravity.CENTER);
        buttonLayout.addView(countText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        addView(buttonLayout);
        applySize();
        updateCount();
    }

    private void applySize() {
        int size = DensityUtils.dpToPx(compactMode ? 48 : 64);
        int iconSize = size * 3 / 5;
        LayoutParams buttonParams = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END);
        buttonParams.setMarginEnd(DensityUtils.dpToPx(compactMode ? 10 : 16));
        buttonParams.bottomMargin = DensityUtils.dpToPx(compactMode ? 60 : 80);
        buttonLayout.setLayoutParams(buttonParams);
        iconView.setLayoutParams(new LayoutParams(iconSize, iconSize, Gravity.CENTER));
    }

    private void updateCount() {
        countText.setText(String.format(Locale.ENGLISH, "x%d", quicklyCount));
    }

    public void setOnSendClickListener(@Nullable OnSendClickListener listener) {
        this.onSendClickListener = listener;
    }

    /**
     * The smaller button of the party room.
     */
    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
        applySize();
    }

    /**
     * The same as setCompactMode.
     */
    public void setup(boolean compactMode) {
        setCompactMode(compactMode);
    }

    /**
     * Shows the button with this gift icon and starts the countdown.
     */
    public void setIcon(@Nullable String iconUrl) {
        ImageLoader2.loadImage(getContext(), iconUrl, iconView);
        setVisibility(VISIBLE);
        startCountdown();
    }

    /**
     * The same as setIcon.
     */
    public void setGiftIcon(@Nullable String iconUrl) {
        setIcon(iconUrl);
    }

    /**
     * How many of the gift one tap sends; below 1 counts as 1.
     */
    public void setQuicklyCount(int quicklyCount) {
        this.quicklyCount = Math.max(1, quicklyCount);
        updateCount();
    }

    private void onButtonClick(View v) {
        if (getVisibility() != VISIBLE) {
            return;
        }
        startCountdown();
        buttonLayout.animate().cancel();
        buttonLayout.setScaleX(0.85f);
        buttonLayout.setScaleY(0.85f);
        buttonLayout.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
        if (onSendClickListener != null) {
            onSendClickListener.onSend(quicklyCount);
        }
    }

    private void startCountdown() {
        stopCountdown();
        countdown = ValueAnimator.ofFloat(1f, 0f);
        countdown.setDuration(COUNTDOWN_MILLIS);
        countdown.setInterpolator(new LinearInterpolator());
        countdown.addUpdateListener(animation -> {
            remaining = (float) animation.getAnimatedValue();
            invalidate();
        });
        countdown.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    countdown = null;
                    dismiss();
                }
            }
        });
        countdown.start();
    }

    private void stopCountdown() {
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
        remaining = 0;
        invalidate();
    }

    private void dismiss() {
        stopCountdown();
        setVisibility(GONE);
        if (onSendClickListener != null) {
            onSendClickListener.onDismiss();
        }
    }

    /**
     * Ends the quick send at once: the button hides and onDismiss fires.
     */
    public void reset() {
        dismiss();
    }

    /**
     * A quick send failed: the quick send ends as with reset.
     */
    public void onSendFailed() {
        reset();
    }

    /**
     * Stops the countdown and drops the listener; the view is not used again.
     */
    public void release() {
        onSendClickListener = null;
        stopCountdown();
        buttonLayout.animate().cancel();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (remaining <= 0 || buttonLayout.getVisibility() != VISIBLE) {
            return;
        }
        float inset = ringPaint.getStrokeWidth() / 2;
        ringBounds.set(buttonLayout.getLeft() + inset, buttonLayout.getTop() + inset,
                buttonLayout.getRight() - inset, buttonLayout.getBottom() - inset);
        canvas.drawArc(ringBounds, -90, 360 * remaining, false, ringPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A button still up when the view was detached counts down afresh.
        if (getVisibility() == VISIBLE && remaining > 0) {
            startCountdown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (countdown != null) {
            countdown.removeAllUpdateListeners();
            countdown.removeAllListeners();
            countdown.cancel();
            countdown = null;
        }
        super.onDetachedFromWindow();
    }
}
