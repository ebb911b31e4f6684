// Stand-in for the Umeng common SDK log helper (com.umeng.commonsdk.debug.UMLogUtils), which no registry serves.
package com.umeng.commonsdk.debug;

public class UMLogUtils {
    /** The text a log line shows for a url. */
    public static String makeUrl(String url) {
        return "[" + url + "]";
    }
}
