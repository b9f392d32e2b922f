// Stand-in for AlphaPlayer (com.ss.ugc.android.alpha_player): the controller that plays an alpha video
// into a view. The device video decoder and GL view can't be had here, so every play fails the way a
// player that cannot decode reports it: startAction, then, posted to the main looper, a failed monitor
// report and endAction. isPlaying() is false once that has run.
package com.ss.ugc.android.alpha_player.controller;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ss.ugc.android.alpha_player.IMonitor;
import com.ss.ugc.android.alpha_player.IPlayerAction;
import com.ss.ugc.android.alpha_player.model.Configuration;
import com.ss.ugc.android.alpha_player.model.DataSource;
import com.ss.ugc.android.alpha_player.player.IMediaPlayer;

public class PlayerController implements IPlayerController {

    /**
     * Kotlin's companion object as Java callers see it: PlayerController.Companion.get(...). From Kotlin,
     * PlayerController.Companion names the nested class, so Kotlin callers use the static get(...).
     */
    public static final Companion Companion = new Companion();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Configuration configuration;
    private final IMediaPlayer mediaPlayer;
    private final LifecycleEventObserver lifecycleObserver = this::onLifecycleEvent;

    private IPlayerAction playerAction;
    private IMonitor monitor;
    private ViewGroup parentView;
    private boolean playing;
    private boolean released;
    private Runnable pendingEnd;

    private PlayerController(Configuration configuration, IMediaPlayer mediaPlayer) {
        this.configuration = configuration;
        this.mediaPlayer = mediaPlayer;
        LifecycleOwner owner = configuration.getLifecycleOwner();
        if (owner != null) {
            owner.getLifecycle().addObserver(lifecycleObserver);
        }
    }

    public static PlayerController get(Configuration configuration, IMediaPlayer mediaPlayer) {
        return new PlayerController(configuration, mediaPlayer);
    }

    /** The stand-in has no video view to add; it only remembers the parent. */
    @Override
    public void attachAlphaView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    @Override
    public void detachAlphaView(ViewGroup parentView) {
        if (this.parentView == parentView) {
            this.parentView = null;
        }
    }

    @Override
    public void setPlayerAction(IPlayerAction playerAction) {
        this.playerAction = playerAction;
    }

    public void setMonitor(IMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void start(DataSource dataSource) {
        if (released) {
            return;
        }
        cancelPendingEnd();
        if (dataSource == null || !dataSource.isValid()) {
            postEnd(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, "dataSource is invalid!");
            return;
        }
        playing = true;
        if (playerAction != null) {
            playerAction.startAction();
        }
        postEnd(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED,
                "no video decoder is available to play this source");
    }

    public boolean isPlaying() {
        return playing;
    }

    /** The pending end still comes: the source cannot be played either way. */
    public void onPause() {
        playing = false;
    }

    public void onResume() {
    }

    /** A stopped play reports nothing more. */
    public void onStop() {
        cancelPendingEnd();
        playing = false;
    }

    @Override
    public void release() {
        cancelPendingEnd();
        playing = false;
        released = true;
        parentView = null;
        LifecycleOwner owner = configuration.getLifecycleOwner();
        if (owner != null) {
            owner.getLifecycle().removeObserver(lifecycleObserver);
        }
    }

    private void postEnd(int what, int extra, String errorInfo) {
        pendingEnd = () -> {
            pendingEnd = null;
            playing = false;
            if (monitor != null) {
                monitor.monitor(false, playerType(), what, extra, errorInfo);
            }
            if (playerAction != null) {
                playerAction.endAction();
            }
        };
        mainHandler.post(pendingEnd);
    }

    private void cancelPendingEnd() {
        if (pendingEnd != null) {
            mainHandler.removeCallbacks(pendingEnd);
            pendingEnd = null;
        }
    }

    private String playerType() {
        return mediaPlayer == null ? "" : mediaPlayer.getPlayerType();
    }

    private void onLifecycleEvent(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_PAUSE:
                onPause();
                break;
            case ON_RESUME:
                onResume();
                break;
            case ON_DESTROY:
                release();
                break;
            default:
                break;
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public PlayerController get(Configuration configuration, IMediaPlayer mediaPlayer) {
            return PlayerController.get(configuration, mediaPlayer);
        }
    }
}
