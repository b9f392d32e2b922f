/*
 * Plays animated WebP URLs one at a time with Fresco, taking the next one from pendingItems.
 * playItem checks the URL, adds a fresh SimpleDraweeView and loads the file from the resource
 * directory if it exists. Otherwise it loads from the network and starts a download. When the
 * image is set, the animation is limited to one loop and ResetHandler is scheduled after the
 * item's duration. That message, or a load failure, hides the view, clears its children and plays
 * the next queued item.
 */
package com.lorbevia.mangostar.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.en.download.downloader.DownloadTask;
import com.en.download.util.FileUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lorbevia.mangostar.paths.CachePaths;
import com.lorbevia.mangostar.util.FileUriUtil;
import com.lorbevia.mangostar.util.LogUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WebpView extends FrameLayout {
    private final Context context;
    /**
     * FIFO queue; playNext always takes index 0.
     */
    private List<WebpItem> pendingItems;
    private ResetHandler resetHandler;
    private AnimatedDrawable2 animDrawable;

    /**
     * When true, playItem returns at once, and because playNext runs only after an item ends or
     * fails, the chain stops there.
     */
    private boolean stopped = false;

    public WebpView(Context context) {
        this(context, null);
    }

    public WebpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("HandlerLeak")
    public WebpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        pendingItems = new ArrayList<>();
        resetHandler = new ResetHandler(this);
    }


    private void hideAndReset() {
        setVisibility(INVISIBLE);
        // Clearing the old drawee view first means each item plays in a fresh child view.
        removeAllViews();
        playNext();
    }

    private boolean isInvalid(WebpItem item) {
        return item == null || TextUtils.isEmpty(item.getUrl())
                || !item.getUrl().matches("^http\\S+.webp$");
    }


    private void playItem(WebpItem item) {
        if (stopped) {
            return;
        }
        if (isInvalid(item)) {
            // An invalid item returns without calling playNext, so the items behind it wait until
            // something else advances the queue.
            return;
        }

        setVisibility(VISIBLE);
        DraweeView<GenericDraweeHierarchy> animView = new SimpleDraweeView(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(animView, lp);

        String url = item.getUrl();
        String path = FileUtils.INSTANCE.getFilePath(url, CachePaths.getResourceDir(), false);
        Uri loadUri;
        File file = new File(path);
        // The local file is used only when FileUtils returned a non-empty path and that file
        // already exists.
        if (!TextUtils.isEmpty(path) && file.exists()) {
            loadUri = FileUriUtil.fromFile(context, file);
        } else {
            // 下载
            loadUri = Uri.parse(url);
            // The download targets the same resource directory that the lookup above checks, while
            // this play streams from the URL.
            DownloadTask.Companion.getInstance().download(url, CachePaths.getResourceDir());
        }
        long duration = item.getDurationMillis();
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(loadUri)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        LogUtil.error("WebpView", String.format(Locale.getDefault(), "start webp failed, millisecond:%d, url: %s", duration, url));
                        // A failed load hides the view and moves on, so one bad item does not
                        // block the queue.
                        removeAllViews();
                        setVisibility(INVISIBLE);
                        playNext();
                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        // A non-animated result starts nothing and schedules no reset, so the view
                        // stays visible and the queue does not advance.
                        if (anim instanceof AnimatedDrawable2) {
                            LogUtil.debug("WebpView", String.format(Locale.getDefault(), "start webp succeed, millisecond:%d, url: %s", duration, url));
                            animDrawable = (AnimatedDrawable2) anim;
                            // Wrapping the backend makes the drawable report a loop count of 1, so
                            // it plays once and does not repeat.
                            animDrawable.setAnimationBackend(new LoopCountBackend(animDrawable.getAnimationBackend(), 1));
                            animDrawable.start();

                            if (resetHandler != null) {
                                // Hiding is timed by the item's duration, not the animation's own
                                // length; a 3000 ms item is cleared after 3 s even if its frames
                                // end sooner.
                                resetHandler.sendEmptyMessageDelayed(1, item.getDurationMillis());
                            }
                        }
                    }
                }).build();
        animView.setController(draweeController);
    }

    private void playNext() {
        if (pendingItems != null && pendingItems.size() > 0) {
            LogUtil.debug("WebpView", "start next webp");
            // The item is dequeued before it plays, so an invalid item is dropped and not retried.
            playItem(pendingItems.remove(0));
        }
    }

    public static class WebpItem {
        private long durationMillis;
        private String url;

        public long getDurationMillis() {
            return durationMillis;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Delegates all animation calls to the wrapped backend except getLoopCount, which returns the
     * fixed count.
     */
    public static class LoopCountBackend extends AnimationBackendDelegate {

        private final int loopCount;

        public LoopCountBackend(@Nullable AnimationBackend backend, int loopCount) {
            super(backend);
            this.loopCount = loopCount;
        }

        @Override
        public int getLoopCount() {
            return loopCount;
        }
    }

    public static class ResetHandler extends Handler {
        private final WeakReference<WebpView> viewRef;

        public ResetHandler(WebpView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            WebpView hostView = viewRef.get();
            // If the view has been collected, the queued reset is dropped.
            if (hostView == null) {
                return;
            }

            // what 1 matches the delayed message sent in onFinalImageSet.
            if (msg.what == 1) {
                hostView.hideAndReset();
            }
        }
    }
}
