/*
 * Notification-click handler for the push SDK. Each override first lets the base class do its
 * default action (dismiss, launch the app or open an activity), then logs the raw message payload
 * under the UMengPush tag.
 */
package d.a.push;

import android.content.Context;
import android.util.Log;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import d.b.a.text.StringUtils;

public final class PushClickHandler extends UmengNotificationClickHandler {
    public void dismissNotification(Context context, UMessage message) {
        // Base handling runs before the log, so a line is written only when that handling returns
        // without throwing.
        super.dismissNotification(context, message);
        Log.i("UMengPush", StringUtils.newBuilder("click dismissNotification: ").append(message.getRaw().toString()).toString());
    }

    public void launchApp(Context context, UMessage message) {
        super.launchApp(context, message);
        Log.i("UMengPush", StringUtils.newBuilder("click launchApp: ").append(message.getRaw().toString()).toString());
    }

    public void openActivity(Context context, UMessage message) {
        super.openActivity(context, message);
        Log.i("UMengPush", StringUtils.newBuilder("click openActivity: ").append(message.getRaw().toString()).toString());
    }
}
