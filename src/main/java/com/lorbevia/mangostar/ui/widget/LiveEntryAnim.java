/*
 * Plays highlighted room entries one at a time in a single child text line. play appends to a FIFO
 * queue, and playNext polls it, fills the text and runs an in-then-out translation set whose end
 * starts the next poll. The playing flag and the current AnimatorSet are the shared state; playing
 * stays true from the first poll until the queue is found empty. clear, release and detaching from
 * the window drop the queue and cancel the running set, and a cancelled set does not chain to the
 * next entry.
 */
package com.lorbevia.mangostar.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbevia.mangostar.data.im.payload.live.LiveEntry;
import com.lorbevia.mangostar.util.DensityUtils;

import java.util.LinkedList;

/**
 * Entry line above the public chat for highlighted room entries: each entry's HTML slides in
 * from the end edge, stays, and slides out to the start edge; entries arriving meanwhile wait
 * their turn. A tap on the line opens the entering user through the username listener.
 */
public class LiveEntryAnim extends FrameLayout {

    /**
     * Slide-in, hold and slide-out times, so one entry is on screen for 400 + 2000 + 400 = 2800
     * ms.
     */
    private static final long IN_MILLIS = 400;
    private static final long STAY_MILLIS = 2000;
    private static final long OUT_MILLIS = 400;

    private final PubTextView entryText;
    private final LinkedList<LiveEntry> queue = new LinkedList<>();
    private AnimatorSet animator;
    /**
     * True while an entry is on screen; play calls playNext only when it is false, so entries
     * never overlap.
     */
    private boolean playing;

    public LiveEntryAnim(@NonNull Context context) {
        this(context, null);
    }

    public LiveEntryAnim(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveEntryAnim(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        entryText = new PubTextView(context);
        entryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        entryText.setSingleLine(true);
        int horizontal = DensityUtils.dpToPx(10);
        int vertical = DensityUtils.dpToPx(4);
        entryText.setPadding(horizontal, vertical, horizontal, vertical);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x66000000);
        background.setCornerRadius(DensityUtils.dpToPx(12));
        entryText.setBackground(background);
        // Hidden until the first entry plays, and hidden again whenever the queue runs dry.
        entryText.setVisibility(INVISIBLE);
        addView(entryText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void setOnUsernameClickListener(@Nullable PubTextView.UsernameClickListener listener) {
        entryText.setOnUsernameClickListener(listener);
    }

    /**
     * Queues the entry; it plays at once when nothing is playing. The entry's HTML must be built.
     */
    public void play(@Nullable LiveEntry entry) {
        if (entry == null) {
            return;
        }
        queue.add(entry);
        // While the line is busy, the entry waits in the queue; the running set's end listener
        // picks it up.
        if (!playing) {
            playNext();
        }
    }

    private void playNext() {
        LiveEntry entry = queue.poll();
        // Queue empty: resetting the flag lets the next play start at once, and the line is
        // hidden.
        if (entry == null) {
            playing = false;
            entryText.setVisibility(INVISIBLE);
            return;
        }
        playing = true;
        // A null HTML is shown as an empty string.
        String html = entry.getHtml() != null ? entry.getHtml() : "";
        if (entry.getUser() != null) {
            entryText.setUserAndHtml(entry.getUser(), html);
        } else {
            entryText.setHtml(html);
        }
        entryText.setVisibility(VISIBLE);

        // The slide distance is the view's width, or the screen width before layout when the width
        // is still 0, so the text starts fully outside the line.
        int distance = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Sign of the start edge: -1 for LTR, +1 for RTL. For LTR and a width of 1080, in runs
        // from +1080 to 0 (from the end edge) and out runs from 0 to -1080 (to the start edge).
        int towardsStart = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? 1 : -1;
        ObjectAnimator in = ObjectAnimator.ofFloat(entryText, "translationX", -towardsStart * distance, 0f);
        in.setDuration(IN_MILLIS);
        in.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator out = ObjectAnimator.ofFloat(entryText, "translationX", 0f, towardsStart * distance);
        out.setDuration(OUT_MILLIS);
        // Inside the sequential set, this start delay makes the 2000 ms stay between the two
        // moves.
        out.setStartDelay(STAY_MILLIS);
        out.setInterpolator(new AccelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(in, out);
        set.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // cancel() also fires onAnimationEnd; this flag keeps a cleared set from chaining
                // to the next entry.
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                animator = null;
                playNext();
            }
        });
        animator = set;
        set.start();
    }

    /**
     * Drops the waiting entries and the one on the screen.
     */
    public void clear() {
        queue.clear();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        playing = false;
        // A cancelled set can leave the text mid-slide, so it is put back at its resting place.
        entryText.setTranslationX(0f);
        entryText.setVisibility(INVISIBLE);
    }

    /**
     * Clears and drops the listener; the view is not used again.
     */
    public void release() {
        clear();
        entryText.setOnUsernameClickListener(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        clear();
        super.onDetachedFromWindow();
    }
}
