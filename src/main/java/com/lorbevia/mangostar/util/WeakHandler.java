package com.lorbevia.mangostar.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its owner weakly, so queued messages do not keep an activity, fragment or
 * dialog alive. Messages that arrive after the owner is gone are dropped.
 */
public abstract class WeakHandler<T> extends Handler {

    private final WeakReference<T> referent;

    /**
     * Runs on the calling thread's looper, or on the main looper when the thread has none.
     */
    public WeakHandler(T referent) {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), referent);
    }

    public WeakHandler(@NonNull Looper looper, T referent) {
        super(looper);
        this.referent = new WeakReference<>(referent);
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        T owner = referent.get();
        if (owner != null) {
            handleMessage(msg, owner);
        }
    }

    protected abstract void handleMessage(Message msg, @NonNull T referent);
}
