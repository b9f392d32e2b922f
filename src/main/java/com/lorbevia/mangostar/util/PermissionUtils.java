package com.lorbevia.mangostar.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Runtime permission checks and requests, and the permission sets the app asks for.
 */
public class PermissionUtils {

    /**
     * True when every permission is granted; an empty set counts as granted, a null context as
     * not granted.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (context == null) {
            return false;
        }
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The result arrives in the activity's onRequestPermissionsResult with this request code.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (activity == null || permissions == null || permissions.length == 0) {
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * The result arrives in the fragment's onRequestPermissionsResult with this request code.
     */
    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        if (fragment == null || permissions == null || permissions.length == 0) {
            return;
        }
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * True when the result holds at least one entry and every entry is granted.
     */
    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sharing saves the share picture to the shared image collection and reads it back: images
     * on Android 13 and later, external storage before.
     */
    public static String[] getSharePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
    }

    /**
     * Writing the downloaded package needs external storage only before Android 10; later it goes
     * to the app's own directory and needs nothing.
     */
    public static String[] getUpdatePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[0];
        }
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static String[] audioPermissions() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    public static String[] cameraAndAudioPermissions() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }
}
