package com.tt.beauty.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Requests the effects SDK licence. This build has no licence key and no licence server, so the
 * request always ends unsuccessfully and no licence is written: the SDK's licence check stays in
 * force. The callback hears onTaskStart on the calling thread and onTaskEnd on the main thread.
 */
public class RequestLicenseTask {

    public interface Callback {
        void onTaskStart();

        void onTaskEnd(boolean success);

        Context getContext();
    }

    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestLicenseTask(Callback callback) {
        this.callback = callback;
    }

    public void execute() {
        callback.onTaskStart();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onTaskEnd(false);
            }
        });
    }
}
