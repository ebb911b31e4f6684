// Stand-in for the Umeng push SDK (com.umeng.umsdk:push), which no registry serves.
// Registration answers with this device's token (made once and kept in preferences) once setup has given
// the app key and secret. Messages from the push server are handed to the registered handlers.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.api.UPushRegisterCallback;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private Context context;
    private String appKey;
    private String messageSecret;
    private String resourcePackageName;
    private int displayNotificationNumber;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        instance.context = context.getApplicationContext();
        return instance;
    }

    public static void setup(Context context, String appKey, String messageSecret) {
        PushAgent agent = getInstance(context);
        agent.appKey = appKey;
        agent.messageSecret = messageSecret;
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    /**
     * Kept but never read here, while in the Umeng SDK it caps how many of the app's push
     * notifications are shown at once.
     */
    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void register(UPushRegisterCallback callback) {
        if (appKey == null || messageSecret == null) {
            callback.onFailure("-1", "app key or message secret not set up");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = sp.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_token", token).apply();
        }
        // Answers on the calling thread before register returns, while the Umeng SDK answers
        // later, after asking its server.
        callback.onSuccess(token);
    }
}
