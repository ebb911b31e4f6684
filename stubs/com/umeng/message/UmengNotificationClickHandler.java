// Stand-in for the Umeng push SDK (com.umeng.umsdk:push), which no registry serves.
// A click on a push notification opens the app, or the activity that the message names.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    /** Where a click (or a dismissal, when clicked is false) of a push notification arrives. */
    public void handleMessage(Context context, UMessage message, boolean clicked) {
        if (!clicked) {
            dismissNotification(context, message);
        } else if ("go_activity".equals(message.after_open)) {
            openActivity(context, message);
        } else {
            launchApp(context, message);
        }
    }

    public void dismissNotification(Context context, UMessage message) {
    }

    public void launchApp(Context context, UMessage message) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void openActivity(Context context, UMessage message) {
        context.startActivity(new Intent().setClassName(context, message.activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
