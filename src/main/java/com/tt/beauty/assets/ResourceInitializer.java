/*
 * Prepares effect resources once per app version. initialize sets the license credentials, then
 * compares the version code saved in the "beauty" preferences with the current one. If the app is
 * newer or the resource folder is missing, it copies assets with CopyAssetsTask. On success,
 * onTaskEnd goes on to request a license; otherwise initialize requests the license directly. The
 * version code is saved only when the license task ends, whatever its result, so a failed copy is
 * retried on the next initialize.
 */
package com.tt.beauty.assets;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.effectsar.labcv.core.license.EffectLicenseHelper;
import com.tt.beauty.task.CopyAssetsTask;
import com.tt.beauty.task.RequestLicenseTask;

import java.io.File;

public class ResourceInitializer implements CopyAssetsTask.Callback {
    public static final String TAG = "a";

    private Context context;
    private SharedPreferences prefs;

    public ResourceInitializer(Context context) {
        // Keeps the application context, so this object does not hold an Activity alive.
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("beauty", Context.MODE_PRIVATE);
    }

    @Override
    public void onTaskEnd(boolean success) {
        // A failed copy only logs. saveVersion stays old, so the next initialize copies again.
        if (success) {
            checkLicense();
        } else {
            Log.e(TAG, "copy assets error");
        }
    }

    private void checkLicense() {
        RequestLicenseTask task = new RequestLicenseTask(new RequestLicenseTask.Callback() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskEnd(boolean success) {
                Log.e(TAG, "RequestLicenseTask end result=" + success);
                // Saved whatever the license result, so a later initialize skips the copy while
                // the folder exists.
                prefs.edit().putInt("saveVersion", getAppVersionCode()).apply();
            }

            @Override
            public Context getContext() {
                return context;
            }
        });
        task.execute();
    }

    private int getAppVersionCode() {
        // Falls back to 0 when package info cannot be read.
        int code = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            code = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    public void initialize() {
        EffectLicenseHelper.setLicenseKey("YOUR_LICENSE_KEY");
        EffectLicenseHelper.setLicenseSecret("YOUR_LICENSE_SECRET");

        int saveVersion = prefs.getInt("saveVersion", 0);
        int appVersionCode = getAppVersionCode();

        // The resource folder is checked under the app-specific external "assets" directory.
        File assetDir = getContext().getExternalFilesDir("assets");
        File resourceFile = new File(assetDir, "resource");

        CopyAssetsTask task;
        // Example: saved 3 and app 4 means a copy. Saved 4 and app 4 with the folder present goes
        // straight to the license request. If the version code falls back to 0, only a missing
        // folder triggers a copy.
        if (saveVersion < appVersionCode || !resourceFile.exists()) {
            // 新版本或资源缺失时重新拷贝 assets 资源
            task = new CopyAssetsTask(this);
            task.execute("resource");
        } else {
            checkLicense();
        }
    }

    @Override
    public void onTaskStart() {
    }

    @Override
    public Context getContext() {
        return context;
    }
}
