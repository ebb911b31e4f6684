// Stand-in for the Umeng common SDK (com.umeng.commonsdk.UMConfigure), which no registry serves.
// It keeps the app key and channel given at pre-init and init and logs them; nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static String appKey;
    private static String channel;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        if (logEnabled) Log.d("UMLog", "preInit " + key + " channel " + channelName);
    }

    /** A null key keeps the one given at pre-init. */
    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        // pushSecret is ignored here, while Umeng's init keeps it for the push SDK.
        if (key != null) appKey = key;
        channel = channelName;
        if (logEnabled) Log.d("UMLog", "init " + appKey + " channel " + channel + " device " + deviceType);
    }
}
