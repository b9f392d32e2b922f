/*
 * A bound service whose onBind returns the single LocalBinder made with the service. onBind,
 * onUnbind and onDestroy only log through LogUtil.error, and onUnbind passes on Service's default
 * return value.
 */
package com.lorbevia.mangostar.service.Media;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.lorbevia.mangostar.util.LogUtil;

/**
 * 播放器Service
 */
public class MediaService extends Service {

    private final IBinder binder = new LocalBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.error("MediaService","onBind");
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.error("MediaService","onDestroy");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.error("MediaService","onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Declares no members, so a bound client gets nothing beyond Binder's own methods.
     */
    public class LocalBinder extends Binder {

    }
}
