/*
 * Plays VIP entry banners one at a time from a FIFO queue inside this frame. enqueue adds an entry
 * and calls playNext only when nothing is playing. playNext takes the head, binds the avatar, name
 * and car into the banner, and starts an AnimatorSet whose end callback calls playNext again, so
 * the queue drains on its own until it is empty and the banner is hidden. The fields playing,
 * current and animator are shared by enqueue, the click handler, that callback and reset. reset
 * cancels the running set, and a cancelled flag stops that set's end callback from chaining on.
 */
package com.lorbevia.mangostar.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ViewExtensionsKt;
import com.lorbevia.mangostar.data.im.payload.live.LiveUser;
import com.lorbevia.mangostar.data.im.payload.live.LiveVipEntry;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.loader.image.ImageLoader2;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.ImageLoadHelper;

import java.util.LinkedList;

/**
 * Entry banner for VIP users with a middle or low car: avatar, "name is coming" and the car
 * (an SVGA file or an image) slide in from the end edge, stay, and slide out to the start edge.
 * Entries arriving meanwhile wait their turn. The listener hears each entry start and end; a tap
 * on the banner reports the entering user's uid.
 */
public class VipLiveEntryAnim extends FrameLayout {

    /**
     * Called once per played entry: onAnimationStart when its set starts, and onAnimationEnd when
     * the set finishes without a cancel, before the next entry is taken.
     */
    public interface AnimationEndListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    /**
     * One entry lasts 500 + 2500 + 500 = 3500 ms, because the slide-out's start delay counts from
     * the end of the slide-in in a sequential set.
     */
    private static final long IN_MILLIS = 500;
    private static final long STAY_MILLIS = 2500;
    private static final long OUT_MILLIS = 500;

    private final LinearLayout bannerLayout;
    private final AppCompatImageView avatarView;
    private final AppCompatTextView nameText;
    private final SVGAImageView carView;
    /**
     * Entries waiting to play, with no size limit; enqueue appends at the tail and playNext polls
     * the head.
     */
    private final LinkedList<LiveVipEntry> queue = new LinkedList<>();

    private AnimationEndListener animationListener;
    private PubTextView.UsernameClickListener usernameClickListener;
    /**
     * The entry on screen, read by the banner click at tap time; it is null when idle and after
     * reset.
     */
    private LiveVipEntry current;
    /**
     * The running set, kept so reset can cancel it; its own end callback or reset sets it back to
     * null.
     */
    private AnimatorSet animator;
    /**
     * True from the moment playNext takes an entry until the queue runs dry or reset runs; while
     * true, enqueue only queues.
     */
    private boolean playing;

    public VipLiveEntryAnim(@NonNull Context context) {
        this(context, null);
    }

    public VipLiveEntryAnim(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipLiveEntryAnim(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bannerLayout = new LinearLayout(context);
        bannerLayout.setOrientation(LinearLayout.HORIZONTAL);
        bannerLayout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dpToPx(4);
        bannerLayout.setPadding(padding, padding, DensityUtils.dpToPx(12), padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x99662D91);
        background.setCornerRadius(DensityUtils.dpToPx(20));
        bannerLayout.setBackground(background);
        // A tap during the slide-out still reports the entering user, because current is cleared
        // only when the next entry starts or when playback stops.
        bannerLayout.setOnClickListener(v -> {
            LiveUser user = current != null ? current.getUser() : null;
            if (usernameClickListener != null && user != null) {
                usernameClickListener.onUsernameClick(user.getUid());
            }
        });

        int avatarSize = DensityUtils.dpToPx(32);
        avatarView = new AppCompatImageView(context);
        bannerLayout.addView(avatarView, new LinearLayout.LayoutParams(avatarSize, avatarSize));

        nameText = new AppCompatTextView(context);
        nameText.setTextColor(Color.WHITE);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        nameText.setSingleLine(true);
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        nameText.setMaxWidth(DensityUtils.dpToPx(180));
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.setMarginStart(DensityUtils.dpToPx(6));
        bannerLayout.addView(nameText, nameParams);

        int carSize = DensityUtils.dpToPx(48);
        carView = new SVGAImageView(context);
        // The car slot is twice as wide as it is tall, 96 × 48 dp, which leaves room for wide car
        // artwork.
        LinearLayout.LayoutParams carParams = new LinearLayout.LayoutParams(carSize * 2, carSize);
        carParams.setMarginStart(DensityUtils.dpToPx(6));
        bannerLayout.addView(carView, carParams);

        // The banner starts hidden; playNext makes it visible for each entry and hides it again
        // once the queue is empty.
        bannerLayout.setVisibility(INVISIBLE);
        // The resting spot is the start edge, vertically centred; every translationX below is
        // measured from this spot.
        addView(bannerLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void setOnAnimationListener(@Nullable AnimationEndListener listener) {
        this.animationListener = listener;
    }

    public void setOnUsernameClickListener(@Nullable PubTextView.UsernameClickListener listener) {
        this.usernameClickListener = listener;
    }

    /**
     * Queues the entry; it plays at once when nothing is playing.
     */
    public void enqueue(@Nullable LiveVipEntry entry) {
        // A null entry is dropped without touching the queue or the playback state.
        if (entry == null) {
            return;
        }
        queue.add(entry);
        // While something plays, the entry only waits; the running set's end callback reaches it
        // later through playNext.
        if (!playing) {
            playNext();
        }
    }

    /**
     * The same as enqueue.
     */
    public void showEntry(@Nullable LiveVipEntry entry) {
        enqueue(entry);
    }

    private void playNext() {
        // poll returns null on an empty queue, which is the single place where playback goes idle
        // by itself.
        LiveVipEntry entry = queue.poll();
        if (entry == null) {
            playing = false;
            current = null;
            bannerLayout.setVisibility(INVISIBLE);
            return;
        }
        playing = true;
        current = entry;
        bind(entry);
        bannerLayout.setVisibility(VISIBLE);

        // Before the first layout getWidth() is 0, so the screen width is used instead; either way
        // the banner starts and ends fully off this view.
        int distance = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // -1 in left-to-right and +1 in right-to-left. For example, in LTR with a width of 1080
        // the banner slides in from +1080 to 0 and slides out from 0 to -1080; in RTL the signs
        // are flipped.
        int towardsStart = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? 1 : -1;
        ObjectAnimator in = ObjectAnimator.ofFloat(bannerLayout, "translationX", -towardsStart * distance, 0f);
        in.setDuration(IN_MILLIS);
        in.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator out = ObjectAnimator.ofFloat(bannerLayout, "translationX", 0f, towardsStart * distance);
        out.setDuration(OUT_MILLIS);
        // The start delay on the second animator of a sequential set is what holds the banner
        // still for the stay period.
        out.setStartDelay(STAY_MILLIS);
        out.setInterpolator(new AccelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(in, out);
        set.addListener(new AnimatorListenerAdapter() {
            // reset's cancel makes the set call onAnimationCancel and then onAnimationEnd; this
            // flag turns the second call into a no-op, so a reset neither chains to the next entry
            // nor reports an end.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (animationListener != null) {
                    animationListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // Cleared before playNext, so the field then holds only the new set, or null when
                // the queue is empty.
                animator = null;
                // Frees the finished entry's SVGA before the next bind, which may load a new one
                // into the same view.
                ViewExtensionsKt.releaseSvga(carView);
                // The listener may queue the next entry (a looping preview); it then plays next.
                if (animationListener != null) {
                    animationListener.onAnimationEnd();
                }
                playNext();
            }
        });
        animator = set;
        set.start();
    }

    private void bind(LiveVipEntry entry) {
        LiveUser user = entry.getUser();
        // A missing user or name becomes "", so the text still reads as a space followed by the
        // "is coming" string.
        String name = user != null && user.getName() != null ? user.getName() : "";
        nameText.setText(name + " " + getContext().getString(R.string.is_coming));
        // avatarUrlOrDefault also receives null when the entry has no user, so the avatar view
        // still gets a URL to load.
        String avatar = ImageLoadHelper.Companion.getInstance().avatarUrlOrDefault(user != null ? user.getAvatar() : null);
        new ImageLoader.Builder(getContext()).asAvatar().build().loadImage(avatar, avatarView);

        String car = entry.getCar();
        // Only a URL ending in ".svga" (the match is case-sensitive) goes to the SVGA player;
        // anything else, null included, goes to the image loader after the old SVGA is released,
        // so an earlier animation does not stay in the view.
        if (car != null && car.endsWith(".svga")) {
            ViewExtensionsKt.loadSvga(carView, car);
        } else {
            ViewExtensionsKt.releaseSvga(carView);
            ImageLoader2.loadImage(getContext(), car, carView);
        }
    }

    /**
     * Drops the waiting entries and the one on the screen, without telling the listener.
     */
    public void reset() {
        // The queue is emptied first, so nothing is left for a later callback to play.
        queue.clear();
        if (animator != null) {
            // Cancelling sets the listener's cancelled flag, so the listener is not told and
            // playNext is not called.
            animator.cancel();
            animator = null;
        }
        playing = false;
        current = null;
        ViewExtensionsKt.releaseSvga(carView);
        // Moves the banner back from any mid-slide offset; the next playNext also sets its own
        // start value.
        bannerLayout.setTranslationX(0f);
        bannerLayout.setVisibility(INVISIBLE);
    }

    /**
     * Resets and drops the listeners; the view is not used again.
     */
    public void release() {
        animationListener = null;
        usernameClickListener = null;
        reset();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching also drops the queued entries, so a view attached again starts empty.
        reset();
        super.onDetachedFromWindow();
    }
}
