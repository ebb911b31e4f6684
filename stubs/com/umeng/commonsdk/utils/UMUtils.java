// Stand-in for the Umeng common SDK utilities (com.umeng.commonsdk.utils.UMUtils), which no registry serves.
package com.umeng.commonsdk.utils;

import android.app.Application;
import android.content.Context;

public class UMUtils {
    /** True in the app's main process, whose name is the package name. */
    public static boolean isMainProgress(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
