package com.lorbevia.mangostar.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Room root that clears the screen with a horizontal swipe: a swipe towards the end edge (right,
 * or left in RTL) slides every child but the first out of the screen; a swipe back brings them in
 * again. The first child (background or video) stays. A swipe that starts on a child that can
 * itself scroll that way is left to the child.
 */
public class ClearScreenLayout extends FrameLayout {

    public interface OnSlideListener {
        /**
         * The children are back on the screen.
         */
        void onRestored();

        /**
         * The children have left the screen.
         */
        void onCleared();
    }

    private static final long ANIM_DURATION = 300;

    private final int touchSlop;
    private final int minFlingVelocity;

    private OnSlideListener onSlideListener;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private boolean cleared;
    /**
     * Current shift of the cleared children, 0 (shown) to the width (cleared), towards the end edge.
     */
    private float offset;
    /**
     * The views that slide; null means every child but the first.
     */
    @Nullable
    private View[] layers;

    public ClearScreenLayout(@NonNull Context context) {
        this(context, null);
    }

    public ClearScreenLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearScreenLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setOnSlideListener(@Nullable OnSlideListener listener) {
        this.onSlideListener = listener;
    }

    /**
     * Names the views that slide when the screen is cleared, in place of every child but the first.
     */
    public void setLayers(@Nullable View... layers) {
        this.layers = layers;
    }

    /**
     * Brings the cleared views back at once, without animation.
     */
    public void resetState() {
        cancelAnimation();
        setOffset(0);
        setCleared(false);
    }

    /**
     * +1 when the clearing swipe goes right, -1 in RTL.
     */
    private int clearDirection() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL ? -1 : 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) * 2 && allowsSwipe(dx)
                        && !childCanScroll(this, (int) downX, (int) downY, dx)) {
                    dragging = true;
                    lastX = ev.getX();
                    cancelAnimation();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch; a tap still reaches a click listener.
                downX = event.getX();
                downY = event.getY();
                lastX = downX;
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dx = event.getX() - downX;
                    if (Math.abs(dx) > touchSlop && allowsSwipe(dx)) {
                        dragging = true;
                        lastX = event.getX();
                        cancelAnimation();
                        // The gesture is a swipe now, not a tap.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    } else {
                        super.onTouchEvent(event);
                    }
                    return true;
                }
                float step = (event.getX() - lastX) * clearDirection();
                lastX = event.getX();
                setOffset(Math.max(0, Math.min(getWidth(), offset + step)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity() * clearDirection();
                    boolean clear;
                    if (Math.abs(velocity) > minFlingVelocity) {
                        clear = velocity > 0;
                    } else {
                        clear = offset > getWidth() / 3f;
                    }
                    animateTo(clear);
                } else {
                    super.onTouchEvent(event);
                }
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * A shown screen only slides towards the end edge, a cleared one only back.
     */
    private boolean allowsSwipe(float dx) {
        float towardsEnd = dx * clearDirection();
        return cleared ? towardsEnd < 0 : towardsEnd > 0;
    }

    private boolean childCanScroll(ViewGroup group, int x, int y, float dx) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            int left = child.getLeft() + (int) child.getTranslationX();
            int top = child.getTop() + (int) child.getTranslationY();
            if (x < left || x >= left + child.getWidth() || y < top || y >= top + child.getHeight()) {
                continue;
            }
            // A finger moving right scrolls content towards its start.
            if (child.canScrollHorizontally(dx > 0 ? -1 : 1)) {
                return true;
            }
            if (child instanceof ViewGroup
                    && childCanScroll((ViewGroup) child, x - left + child.getScrollX(), y - top + child.getScrollY(), dx)) {
                return true;
            }
        }
        return false;
    }

    private void setOffset(float offset) {
        this.offset = offset;
        float translation = offset * clearDirection();
        if (layers != null) {
            for (View layer : layers) {
                if (layer != null) {
                    layer.setTranslationX(translation);
                }
            }
            return;
        }
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(translation);
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    private void animateTo(boolean clear) {
        cancelAnimation();
        float target = clear ? getWidth() : 0;
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(animation -> setOffset((float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                setCleared(clear);
            }
        });
        animator.start();
    }

    private void setCleared(boolean clear) {
        boolean changed = cleared != clear;
        cleared = clear;
        if (changed && onSlideListener != null) {
            if (clear) {
                onSlideListener.onCleared();
            } else {
                onSlideListener.onRestored();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (cleared) {
            setOffset(w);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
