package com.lorbevia.mangostar.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lorbevia.mangostar.MangoStarApplication;

/**
 * The distribution channel of this build, read from the manifest meta-data CHANNEL (and
 * SUB_CHANNEL). A build without it is the Google Play build ("gp").
 */
public class ChannelUtil {

    public static final String CHANNEL_GOOGLE_PLAY = "gp";
    public static final String CHANNEL_HUAWEI = "hw";
    public static final String CHANNEL_INDONESIA = "id";

    private static final String META_CHANNEL = "CHANNEL";
    private static final String META_SUB_CHANNEL = "SUB_CHANNEL";

    public static String getChannel() {
        String channel = metaData(META_CHANNEL);
        return channel == null || channel.isEmpty() ? CHANNEL_GOOGLE_PLAY : channel;
    }

    /**
     * Empty when the build names no sub-channel.
     */
    public static String getSubChannel() {
        String subChannel = metaData(META_SUB_CHANNEL);
        return subChannel == null ? "" : subChannel;
    }

    /**
     * A build distributed through Google Play, which updates itself through the store.
     */
    public static boolean isStoreChannel() {
        return CHANNEL_GOOGLE_PLAY.equals(getChannel());
    }

    /**
     * Purchases go through Google Play Billing only in the Google Play build.
     */
    public static boolean isBillingEnabled() {
        return isStoreChannel();
    }

    public static boolean isIndonesia() {
        return CHANNEL_INDONESIA.equals(getChannel());
    }

    /**
     * Screen capture of the video surfaces is blocked in the store build and allowed in the
     * others.
     */
    public static boolean isCaptureAllowed() {
        return !isStoreChannel();
    }

    private static String metaData(String key) {
        Context context = MangoStarApplication.getInstance();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
