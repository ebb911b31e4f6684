/*
 * Incoming-message handler for the push SDK. Custom and notification messages get the base class's
 * handling first and are then logged with their raw payload, while getNotification returns the
 * base class's notification unchanged.
 */
package d.a.push;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import d.b.a.text.StringUtils;

public final class PushMessageHandler extends UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage message) {
        // Logging after super records only messages whose base handling finished without throwing.
        super.dealWithCustomMessage(context, message);
        Log.i("UMengPush", StringUtils.newBuilder("custom receiver:").append(message.getRaw().toString()).toString());
    }

    public void dealWithNotificationMessage(Context context, UMessage message) {
        super.dealWithNotificationMessage(context, message);
        Log.i("UMengPush", StringUtils.newBuilder("notification receiver:").append(message.getRaw().toString()).toString());
    }

    @Override // com.umeng.message.UmengMessageHandler
    public Notification getNotification(Context context, UMessage message) {
        return super.getNotification(context, message);
    }
}
