/*
 * Plays queued VIP entry animations one after another in a single SVGA view. enqueue appends an
 * entry and starts playback when idle. playCurrent fills in the user's name, a "coming" caption
 * and a circular avatar, then parses the car animation from the entry's URL. Each animation plays
 * once. onFinished, also reached on a bad URL or a parse error, moves to the next entry; at the
 * end of the queue it clears the queue, hides the view and tells the listener.
 */
package com.lorbevia.mangostar.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.lorbevia.mangostar.R;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.lorbevia.mangostar.data.im.payload.live.LiveUser;
import com.lorbevia.mangostar.data.im.payload.live.LiveVipEntry;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.util.ImageLoadHelper;
import com.lorbevia.mangostar.util.LogUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * VIP live entry
 */
public class SuperCarView extends SVGAImageView
        implements SVGACallback, SVGAParser.ParseCompletion {

    private final SVGAParser parser;

    /**
     * Entries of the current run; it only grows while playing and is cleared when the last entry
     * finishes.
     */
    private final List<LiveVipEntry> entryQueue = new ArrayList<>();
    private int queueIndex;
    /**
     * True from the first enqueue until the queue drains. It differs from isAnimating(), which
     * reports whether SVGA playback itself is running.
     */
    private boolean animating;

    /**
     * One dynamic entity reused for every entry; each entry replaces the "name", "coming" and
     * "avatar" slots.
     */
    private SVGADynamicEntity drawer = new SVGADynamicEntity();

    private VipLiveEntryAnim.AnimationEndListener animationListener;

    public SuperCarView(Context context) {
        this(context, null);
    }

    public SuperCarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperCarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parser = new SVGAParser(context);
        // One loop per entry, so onFinished fires after each car has played once.
        setLoops(1);
        setCallback(this);
    }

    /**
     * False only for an Activity that is already destroyed; any other context counts as alive.
     */
    private boolean isContextAlive() {
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            return !isActivityDestroyed((FragmentActivity) context);
        } else if (context instanceof Activity) {
            return !isActivityDestroyed((Activity) context);
        }
        return true;
    }

    private static boolean isActivityDestroyed(Activity activity) {
        return activity.isDestroyed();
    }

    private void playEntry(LiveVipEntry entry) {
        LiveUser user = entry.getUser();
        String avatarUrl = ImageLoadHelper.Companion.getInstance()
                .avatarUrlOrDefault(user.getAvatar());
        String userName = user.getName();
        String comingText = getContext().getString(R.string.is_coming);
        // The text is drawn at fixed pixel sizes and baselines: 30 and 26 for the name, 24 and 20
        // for the caption.
        drawer.setDynamicDrawer((canvas, integer) -> {
            TextPaint nickPaint = new TextPaint();
            nickPaint.setColor(Color.parseColor("#FFFFFF"));
            nickPaint.setTextSize(30);
            canvas.drawText(userName, 0, 26, nickPaint);
            return false;
        }, "name");
        drawer.setDynamicDrawer((canvas, integer) -> {
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.parseColor("#FFE878"));
            textPaint.setTextSize(24);
            canvas.drawText(comingText, 0, 20, textPaint);
            return false;
        }, "coming");
        // The avatar loads asynchronously and may arrive after the animation has started.
        if (isContextAlive()) {
            ImageLoader.Builder builder = new ImageLoader.Builder(getContext());
            builder.asAvatar();
            builder.circleCrop();
            builder.sizes(100, 100);
            builder.build().loadBitmap(avatarUrl, this::setAvatar);
        }
    }

    private void setAvatar(Bitmap bitmap) {
        if (bitmap == null) return;
        // Ignores a missing bitmap, or a result that arrives after the view has left the window.
        if (!isAttachedToWindow()) return;
        drawer.setDynamicImage(bitmap, "avatar");
    }

    private void playCurrent() {
        LiveVipEntry entry = entryQueue.get(queueIndex);
        playEntry(entry);
        URL url = null;
        try {
            url = new URL(entry.getCar());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // A malformed car URL skips straight to the next entry.
        if (url == null) {
            onFinished();
        } else {
            parser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    LogUtil.error("SVGAParser", "onComplete");
                    if (getVisibility() == INVISIBLE) {
                        setVisibility(VISIBLE);
                    }
                    // Drops the parsed result if playback is already running or the run has
                    // already ended.
                    if (isAnimating() || !animating) {
                        return;
                    }

                    SVGADrawable drawable = new SVGADrawable(videoItem, drawer);
                    setImageDrawable(drawable);
                    startAnimation();

                    if (animationListener != null) {
                        animationListener.onAnimationStart();
                    }
                }

                @Override
                public void onError() {
                    LogUtil.error("SVGAParser", "onError");
                    SuperCarView.this.onFinished();
                }
            });
        }
    }

    public void enqueue(LiveVipEntry entry) {
        entryQueue.add(entry);
        if (!animating) {
            animating = true;
            // Normally 0, since the queue is empty whenever animating is false; entries added
            // during playback wait for onFinished to reach them.
            queueIndex = entryQueue.size() - 1;
            playCurrent();
        }
    }

    // --------------------- SVGACallback ---------------------

    @Override
    public void onPause() {

    }

    @Override
    public void onStep(int frame, double percentage) {

    }

    @Override
    public void onFinished() {
        // With A, B and C queued, finishing A moves to index 1, finishing B moves to 2, and
        // finishing C resets the queue.
        if (queueIndex < entryQueue.size() - 1) {
            queueIndex += 1;
            playCurrent();
        } else {
            animating = false;
            entryQueue.clear();
            queueIndex = 0;
            // Hidden between runs; onComplete makes the view visible again when the next animation
            // is ready.
            setVisibility(INVISIBLE);

            if (animationListener != null) {
                animationListener.onAnimationEnd();
            }
        }
    }

    @Override
    public void onRepeat() {

    }

    // --------------------- ParseCompletion ---------------------

    @Override
    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
        // Runs the same steps as the anonymous completion in playCurrent.
        if (getVisibility() == INVISIBLE) {
            setVisibility(VISIBLE);
        }
        if (isAnimating() || !animating) {
            return;
        }

        SVGADrawable drawable = new SVGADrawable(videoItem, drawer);
        setImageDrawable(drawable);
        startAnimation();

        if (animationListener != null) {
            animationListener.onAnimationStart();
        }
    }

    @Override
    public void onError() {
        // A parse failure is treated like a finished animation, so the queue keeps moving.
        onFinished();
    }

    public void setOnAnimationListener(VipLiveEntryAnim.AnimationEndListener listener) {
        this.animationListener = listener;
    }
}
