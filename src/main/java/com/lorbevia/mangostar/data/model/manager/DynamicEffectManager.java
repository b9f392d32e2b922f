/*
 * Plays queued live-room effect animations one at a time on a dedicated background HandlerThread.
 * add appends to a shared list and posts a message only when no chain is running. Each message
 * runs handleEffect, which takes the head of the list, finds or downloads its file, reports it to
 * the listener and blocks for its duration, then removes the head and posts the next message. When
 * the list is found empty, the chain stops and the listener gets onInactive. The list and mActive
 * are shared between callers and the handler thread and are touched under the instance lock.
 */
package com.lorbevia.mangostar.data.model.manager;

import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.en.download.DownloadListener;
import com.en.download.downloader.DownloadTask;
import com.en.download.util.FileUtils;
import com.lorbevia.mangostar.data.model.DynamicEffect;
import com.lorbevia.mangostar.paths.CachePaths;
import com.lorbevia.mangostar.util.WeakHandler;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 直播间表情动画管理者
 */

public class DynamicEffectManager {
    /**
     * Queue of pending effects; the head is the one being shown or downloaded, and it is removed
     * only after it has been shown or its download has failed.
     */
    private List<DynamicEffect> mEffects = new LinkedList<>();
    private CountdownHandler mHandler;
    private HandlerThread mHandlerThread;
    private OnDynamicEffectListener mListener;
    /** True while a chain of handler messages is scheduled or running. Guarded by this. */
    private boolean mActive;

    public DynamicEffectManager() {
        mHandlerThread = new HandlerThread("effectHandlerThread");
        mHandlerThread.start();
        // The thread is started first because its looper must exist before the handler can bind to
        // it; every queue step, including the sleep in handle, then runs off the caller's thread.
        mHandler = new CountdownHandler(mHandlerThread.getLooper(), this);
    }

    /**
     * 下载网络动画文件
     * @param effect 表情动画信息
     */
    private void download(DynamicEffect effect) {
        // Downloads the effect URL into the effect cache directory without resume; whichever
        // callback fires, the head is removed and the next step is posted, so a failed item is
        // skipped rather than retried.
        DownloadTask.Builder builder = new DownloadTask.Builder();
        builder.setUrls(Collections.singletonList(effect.getUrl()));
        builder.setResumable(false);
        builder.setListener(new DownloadListener() {
            @Override
            public void onDownloadStart(@NonNull String url, long offset, long progress) {}

            @Override
            public void onDownloadFailure(@NonNull String url, @Nullable String reason) {
                // A failure drops the head without showing it; the null check skips the step once
                // release has set the list to null.
                synchronized (DynamicEffectManager.this) {
                    if (mEffects != null) {
                        mEffects.remove(0);
                        mHandler.sendEmptyMessage(0);
                    }
                }
            }

            @Override
            public void onDownloadSuccess(@NonNull String url, @Nullable Uri uri, @Nullable String filePath) {
                // The effect is shown and its duration waited out on the thread that delivers this
                // callback, before the head is removed.
                handle(effect);
                synchronized (DynamicEffectManager.this) {
                    if (mEffects != null) {
                        mEffects.remove(0);
                        mHandler.sendEmptyMessage(0);
                    }
                }
            }
        });
        builder.setPath(CachePaths.getEffectDir());
        builder.execute();
    }

    /**
     * 表情动画处理，耗时为该表情动画的时间
     * @param effect 表情动画信息
     */
    private void handle(DynamicEffect effect) {
        // The listener is optional; without one the effect is still waited out, so the spacing
        // between effects stays the same.
        if (mListener != null) {
            mListener.onActive(effect);
        }

        try {
            // Blocks the current thread for the effect's length in seconds; for example, a
            // duration of 3 sleeps 3000 ms. An interrupt only prints a trace, and the caller still
            // goes on to remove the head.
            Thread.sleep(effect.getDuration() * 1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理表情动画集合中的第一个表情动画，该方法会一直循环被调用
     */
    private void handleEffect() {
        DynamicEffect effect;
        // Reads the head and updates mActive in one locked step. An add racing with the end of the
        // chain either sees mActive true and relies on this chain, or sees it false and posts a
        // new message.
        synchronized (this) {
            effect = mEffects.isEmpty() ? null : mEffects.get(0);
            mActive = effect != null;
        }
        // An empty queue ends the chain: no further message is posted until add starts a new one.
        if (effect == null) {
            if (mListener != null) {
                mListener.onInactive();
            }
        } else {
            // The expected cache file is named from the effect URL inside the effect directory; if
            // it already exists, the download is skipped.
            File file = new File(CachePaths.getEffectDir(), FileUtils.INSTANCE.getUrlFileName(effect.getUrl(), false, false));
            // The path is set before the existence check, so the listener sees it whether the file
            // was cached or is downloaded next.
            effect.setPath(file.getAbsolutePath());
            if (file.exists()) {
                handle(effect);
                synchronized (this) {
                    if (mEffects != null) {
                        mEffects.remove(0);
                        mHandler.sendEmptyMessage(0);
                    }
                }
            } else {
                // The download returns at once and its callback continues the chain, so no message
                // is posted here.
                download(effect);
            }
        }
    }

    public void add(DynamicEffect effect) {
        // A message is sent only when no chain is running. Otherwise the running chain reaches the
        // new item after the current head is removed.
        synchronized (this) {
            if (!mActive) {
                mActive = true;
                mEffects.add(effect);
                mHandler.sendEmptyMessage(0);
            } else {
                mEffects.add(effect);
            }
        }
    }

    public void release() {
        // The pending messages are removed before the thread is asked to quit; afterwards the
        // list, handler and thread references are null.
        mEffects.clear();
        mEffects = null;
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        mHandlerThread.quitSafely();
        mHandlerThread = null;
    }

    public void setOnDynamicEffectListener(OnDynamicEffectListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks arrive on the handler thread or on the download callback thread, not necessarily
     * on the main thread.
     */
    public interface OnDynamicEffectListener {
        void onActive(DynamicEffect effect);

        void onInactive();
    }

    private static class CountdownHandler extends WeakHandler<DynamicEffectManager> {
        public CountdownHandler(DynamicEffectManager parent) {
            super(parent);
        }

        public CountdownHandler(@NonNull Looper looper, DynamicEffectManager parent) {
            super(looper, parent);
        }

        @Override
        protected void handleMessage(Message msg, @NonNull DynamicEffectManager effectManager) {
            // Every message, whatever its content, runs one queue step.
            effectManager.handleEffect();
        }
    }
}
