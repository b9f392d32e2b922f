/*
 * Runs one combo round for a text view plus a progress ring. The first trigger scales the view in
 * from 0 over 300 ms, then restarts the ring (reporting onComboStarted) and pulses the text. Later
 * triggers replay the pulse and restart the ring quietly. When the ring completes, hide scales the
 * view to 0, and at its end reports onComboFinished, clears shown and sets GONE. Show and hide
 * animators live in fields, and each end listener ignores a call from an animator no longer held
 * there.
 */
package com.lorbevia.mangostar.ui.widget.comboview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorbevia.mangostar.R;

public class ComboView extends FrameLayout {

    private final ComboProgress progress;

    private final AppCompatTextView countText;

    private ComboListener listener;

    /**
     * Decides whether trigger replays the pulse or runs the pop-in.
     */
    private boolean shown;

    private ObjectAnimator pulseAnimator;

    private ObjectAnimator showAnimator;

    private ObjectAnimator hideAnimator;

    public ComboView(@NonNull Context context) {
        this(context, null);
    }

    public ComboView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComboView(@NonNull Context context, @Nullable AttributeSet attrs,
                     int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ComboView(@NonNull Context context, @Nullable AttributeSet attrs,
                     int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        View.inflate(context, R.layout.layout_combo, this);

        progress = findViewById(R.id.progress);
        countText = findViewById(R.id.countText);

        // A full ring starts the hide; the outer onComboFinished comes only when that hide ends.
        progress.setOnComboListener(new ComboListener() {
            @Override
            public void onComboFinished() {
                hide();
            }

            @Override
            public void onComboStarted() {
                if (listener != null) {
                    listener.onComboStarted();
                }
            }
        });
    }

    /**
     * 重新开始进度圈，并执行脉冲动画
     */
    private void startPulse() {
        progress.restartSweepNotify();
        // Scale 1 to 1.5 to 1 over 1000 ms, with repeatCount 2 giving three plays of about 3 s in
        // all.
        pulseAnimator = animateScale(countText, 1000, 2, 1f, 1.5f, 1f);
    }

    /**
     * 弹入动画，结束后开始脉冲
     */
    private void show() {
        this.setVisibility(VISIBLE);
        showAnimator = animateScale(this, 300, 0, 0f, 1f);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator.cancel also calls onAnimationEnd, and cancellers null the field first,
                // so a cancelled pop-in does not start the pulse.
                if (animation != showAnimator) {
                    return;
                }
                showAnimator = null;
                startPulse();
            }
        });
    }

    /**
     * 缩小动画，结束后通知监听并隐藏
     */
    private void hide() {
        hideAnimator = animateScale(this, 300, 0, 1f, 0f);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Same guard, so a hide cancelled by trigger neither reports the finish nor sets
                // GONE.
                if (animation != hideAnimator) {
                    return;
                }
                hideAnimator = null;
                if (listener != null) {
                    listener.onComboFinished();
                }
                shown = false;
                ComboView.this.setVisibility(GONE);
            }
        });
    }

    /**
     * Drives scaleX and scaleY through the same values and starts at once; repeatCount 0 plays
     * once.
     */
    private ObjectAnimator animateScale(View target, long duration, int repeatCount, float... values) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", values);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", values);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, scaleX, scaleY);
        animator.setDuration(duration).setRepeatCount(repeatCount);
        animator.start();
        return animator;
    }

    /**
     * Stops the ring without a callback, then hides with animation, so onComboFinished still
     * arrives when the hide ends.
     */
    public void dismiss() {
        progress.stopSweep();
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        hide();
    }

    public void setOnComboListener(ComboListener listener) {
        this.listener = listener;
    }

    /**
     * 触发一次连击
     */
    public void trigger() {
        // A trigger during the hide cancels it and treats the view as hidden, so the pop-in
        // replays and the interrupted round sends no onComboFinished.
        if (hideAnimator != null) {
            cancelScaleAnimators();
            shown = false;
        }
        if (shown) {
            if (pulseAnimator != null) {
                // A running pulse rewinds to its start and a finished one replays; startSweep
                // restarts the ring without a second onComboStarted.
                if (pulseAnimator.isRunning()) {
                    pulseAnimator.setCurrentPlayTime(0);
                } else {
                    pulseAnimator.start();
                }
            }
            progress.startSweep();
        } else {
            shown = true;
            show();
        }
    }

    /**
     * Immediate exit with no animation. A hide already running still ends with onComboFinished,
     * which closes the combo round.
     */
    public void forceHide() {
        // The field is nulled before cancel so the pop-in's end listener ignores the cancel and
        // never starts the pulse.
        ObjectAnimator showing = showAnimator;
        showAnimator = null;
        if (showing != null) {
            showing.cancel();
        }
        progress.stopSweep();
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        shown = false;
        setVisibility(GONE);
    }

    /**
     * Both fields are nulled before cancelling, so neither end listener runs its follow-up.
     */
    private void cancelScaleAnimators() {
        ObjectAnimator showing = showAnimator;
        ObjectAnimator hiding = hideAnimator;
        showAnimator = null;
        hideAnimator = null;
        if (showing != null) {
            showing.cancel();
        }
        if (hiding != null) {
            hiding.cancel();
        }
    }

    /**
     * Also used by ComboProgress, where onComboFinished means the ring is full rather than that
     * the view has hidden.
     */
    public interface ComboListener {

        void onComboFinished();

        void onComboStarted();

    }

}
