// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no registry serves.
// Events and page views are written to the log instead of being sent to the analytics service.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    private static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.d("UMLog", "event " + eventId + " " + attributes);
    }

    public static void onPageStart(String page) {
        Log.d("UMLog", "page start " + page + " (" + pageMode + ")");
    }

    public static void onPageEnd(String page) {
        Log.d("UMLog", "page end " + page + " (" + pageMode + ")");
    }
}
