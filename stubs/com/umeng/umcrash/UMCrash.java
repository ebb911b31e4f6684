// Stand-in for the Umeng crash SDK (com.umeng.umcrash.UMCrash), which no registry serves.
// Custom crash logs are written to the log instead of being uploaded.
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {
    public static void generateCustomLog(Throwable e, String type) {
        Log.e("UMCrash", type, e);
    }

    public static void generateCustomLog(String message, String type) {
        Log.e("UMCrash", type + ": " + message);
    }
}
