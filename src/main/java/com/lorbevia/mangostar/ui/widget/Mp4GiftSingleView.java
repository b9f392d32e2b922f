/*
 * Plays an alpha-channel MP4 gift animation inside this frame through the alpha_player library,
 * fetching the file into the resource cache directory first if it is not already there. play
 * starts a load only when none is in progress. The loading flag is cleared when playback ends,
 * when a download fails, or on release. The player is built lazily on first playback from the
 * lifecycle owner, so setLifecycleOwner should be called first. The view shows itself when
 * playback starts, and hides itself and notifies the end listener when it finishes.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.en.download.DownloadListener;
import com.en.download.downloader.DownloadTask;
import com.en.download.util.FileUtils;
import com.ss.ugc.android.alpha_player.model.AlphaVideoViewType;
import com.ss.ugc.android.alpha_player.model.Configuration;
import com.ss.ugc.android.alpha_player.controller.PlayerController;
import com.ss.ugc.android.alpha_player.controller.IPlayerController;
import com.ss.ugc.android.alpha_player.player.DefaultSystemPlayer;
import com.lorbevia.mangostar.paths.CachePaths;
import com.lorbevia.mangostar.util.AppExecutors;

import java.io.File;

public class Mp4GiftSingleView extends FrameLayout {

    public interface OnAnimEndListener {
        void onAnimEnd();
    }

    private final Context context;
    private IPlayerController player;
    /**
     * True from play until onPlaybackFinished or release; it keeps loads from overlapping.
     */
    private boolean loading;
    private LifecycleOwner lifecycleOwner;

    public Mp4GiftSingleView(@NonNull Context context) {
        this(context, null, 0);
    }

    public Mp4GiftSingleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Mp4GiftSingleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Creates the controller with a GL surface view and attaches it to this frame. It maps the
     * player's start action to showing the view and its end action to onPlaybackFinished.
     */
    private void initPlayer() {
        Configuration builder = new Configuration(context, lifecycleOwner);
        builder.setAlphaVideoViewType(AlphaVideoViewType.GL_SURFACE_VIEW);

        player = PlayerController.Companion.get(builder, new DefaultSystemPlayer());
        player.attachAlphaView(this);

        player.setPlayerAction(new com.ss.ugc.android.alpha_player.IPlayerAction() {
            @Override
            public void startAction() {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onVideoSizeChanged(int arg0, int arg1, @NonNull  com.ss.ugc.android.alpha_player.model.ScaleType arg2) {
            }

            @Override
            public void endAction() {
                Mp4GiftSingleView.this.onPlaybackFinished();
            }
        });
    }

    private void playFile(File file) {
        com.ss.ugc.android.alpha_player.model.DataSource config = new com.ss.ugc.android.alpha_player.model.DataSource();
        // The data source takes a directory plus a file name, so /cache/res/a.mp4 becomes baseDir
        // "/cache/res/" with name "a.mp4"; the same file serves portrait and landscape.
        config.baseDir = file.getParent() + "/";
        config.setPortraitPath(file.getName(), 2);
        config.setLandscapePath(file.getName(), 2);
        // The player is created, and playback started, only when the data source reports itself
        // valid.
        if (config.isValid()) {
            if(player == null){
                initPlayer();
            }
            player.start(config);
        }
    }

    private void downloadAndPlay(String url) {
        String resDir = CachePaths.getResourceDir();
        // FileUtils derives the cached path from the URL and the resource directory; an empty path
        // or an absent file triggers a download into that same directory.
        String path = FileUtils.INSTANCE.getFilePath(url, resDir, false);
        final File file = new File(path);
        if(TextUtils.isEmpty(path) || !file.exists()) {
            DownloadTask.Companion.getInstance().downloadWithListener(url, resDir, new DownloadListener() {
                @Override
                public void onDownloadStart(@NonNull String taskId, long current, long total) {
                }

                @Override
                public void onDownloadFailure(@NonNull String taskId, @Nullable String errorMessage) {
                    // Download callbacks switch to the main thread before touching the view or the
                    // player.
                    AppExecutors.getInstance().runOnMain(() -> fail());
                }

                // On success the file computed before the download is played, not the path passed
                // to this callback.
                @Override
                public void onDownloadSuccess(@NonNull String taskId, @Nullable Uri uri, @Nullable String path) {
                    //播放
                    AppExecutors.getInstance().runOnMain(() -> playDownloaded(file));
                }

                private void fail() {
                    Mp4GiftSingleView.this.onPlaybackFinished();
                }

                // With no lifecycle owner the run is ended and the listener notified; if the owner
                // is already destroyed, playback is skipped.
                private void playDownloaded(File f) {
                    if(lifecycleOwner == null){
                        Mp4GiftSingleView.this.onPlaybackFinished();
                        return;
                    }
                    if(lifecycleOwner.getLifecycle().getCurrentState()!= Lifecycle.State.DESTROYED){
                        Mp4GiftSingleView.this.playFile(f);
                    }
                }
            });
        }else {
            playFile(file);
        }
    }

    private OnAnimEndListener animEndListener;

    /**
     * Shared end path for finished playback, a failed download and a missing lifecycle owner. It
     * hides the view, clears loading so play accepts the next URL, and notifies the listener if
     * one is set.
     */
    private void onPlaybackFinished() {
        setVisibility(View.INVISIBLE);
        loading = false;
        if (animEndListener != null) {
            animEndListener.onAnimEnd();
        }
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Frees the player only if one exists; the next playFile then builds a new one.
     */
    public void release(){
        if(this.player != null){
            loading = false;
            player.detachAlphaView(this);
            player.release();
            player = null;
        }
    }

    /**
     * Empty URLs are ignored, and a call made while loading is dropped rather than queued.
     */
    public void play(String resUrl) {
        if(TextUtils.isEmpty(resUrl)){
            return;
        }
        if(!loading){
            loading = true;
            downloadAndPlay(resUrl);
        }
    }

    public void setOnAnimEndListener(OnAnimEndListener l) {
        this.animEndListener = l;
    }
}
