/*
 * Configures the push SDK from manifest meta-data and registers the device plus optional vendor
 * push channels. setup reads the app key and secret, configures the SDK and, when asked, runs init
 * either on a new thread in the main process or directly in other processes; RegisterTask is that
 * thread's body. init finishes configuration, installs the message and click handlers and requests
 * a device token. It then tries each vendor channel through registerPushChannel, which loads the
 * registrar class by name, so a missing one is only logged.
 */
package d.a.push;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;

import java.lang.reflect.InvocationTargetException;

import org.android.agoo.vivo.VivoRegister;

public class PushHelper {
    /**
     * A string meta-data entry of the application in the manifest, or null when there is none.
     */
    public static String getMetaData(Context context, String key) {
        try {
            // Asking for application info with the meta-data flag is what fills metaData, which
            // stays null when the manifest has none; Bundle.getString also yields null when the
            // stored value is not a string.
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void init(Context context, String appKey, String messageSecret, String channel) {
        UMConfigure.init(context, appKey, channel, 1, messageSecret);
        String packageName = context.getPackageName();
        PushAgent instance = PushAgent.getInstance(context);
        instance.setResourcePackageName(packageName);
        Log.d("UMengPush", "Resource Package Name --> " + packageName);
        instance.setDisplayNotificationNumber(0);
        instance.setMessageHandler(new PushMessageHandler());
        instance.setNotificationClickHandler(new PushClickHandler());
        instance.register(new UPushRegisterCallback() {

            @Override // com.umeng.message.api.UPushRegisterCallback
            public void onSuccess(String deviceToken) {
                Log.i("UMengPush", "deviceToken --> " + deviceToken);
            }

            @Override // com.umeng.message.api.UPushRegisterCallback
            public void onFailure(String code, String description) {
                Log.e("UMengPush", "register failure：--> code:" + code + ",desc:" + description);
            }
        });
        // Channels given meta-data key names are skipped when those entries are absent; the two
        // with null key names are always attempted, without an ID or secret.
        registerPushChannel(context, "org.android.agoo.xiaomi.MiPushRegistar", "com.rallevex.push.MI_ID", "com.rallevex.push.MI_KEY");
        registerPushChannel(context, "org.android.agoo.huawei.HuaWeiRegister", null, null);
        registerPushChannel(context, "org.android.agoo.oppo.OppoRegister", "com.rallevex.push.OPPO_KEY", "com.rallevex.push.OPPO_SECRET");
        registerPushChannel(context, "org.android.agoo.vivo.VivoRegister", null, null);
    }

    public static void setup(Context context, String channel, boolean logEnabled, boolean initNow) {
        UMConfigure.setLogEnabled(logEnabled);
        String appKey = getMetaData(context, "com.rallevex.push.UMENG_KEY");
        String messageSecret = getMetaData(context, "com.rallevex.push.UMENG_SECRET");
        // The secret itself is never logged: it shows as *** when present and null when missing.
        Log.d("UMengPush", "umeng key or secret : " + appKey + "  " + (messageSecret != null ? "***" : null));
        if (appKey != null && messageSecret != null) {
            PushAgent.setup(context, appKey, messageSecret);
            UMConfigure.preInit(context, appKey, channel);
            if (initNow) {
                // In the main process init moves to a background thread; in any other process it
                // runs on the calling thread with the application context.
                if (UMUtils.isMainProgress(context)) {
                    new Thread(new RegisterTask(context, appKey, messageSecret, channel)).start();
                } else {
                    PushHelper.init(context.getApplicationContext(), appKey, messageSecret, channel);
                }
            }
        }
    }

    public static void registerPushChannel(Context context, String className, String idMetaKey, String secretMetaKey) {
        String id;
        String secret;
        // If either key name is null, both values stay null and registration goes ahead without
        // them.
        if (idMetaKey == null || secretMetaKey == null) {
            secret = null;
            id = null;
        } else {
            id = getMetaData(context, idMetaKey);
            if (id == null) {
                Log.d("UMengPush", idMetaKey + " is null, skip register " + className);
                return;
            }
            secret = getMetaData(context, secretMetaKey);
            if (secret == null) {
                Log.d("UMengPush", secretMetaKey + "is null, skip register " + className);
                return;
            }
        }
        boolean success = true;
        try {
            // Loading the class by name first turns an absent registrar into a
            // ClassNotFoundException and a false result instead of a crash.
            Class<?> registerClass = Class.forName(className);
            // The call is chosen by substring of the class name: a static register(Application)
            // for HuaWei, a static register(Context, String, String) for MiPush and Oppo, and a
            // direct call for Vivo; a name matching none is only loaded and still reports success.
            if (className.contains("HuaWei")) {
                registerClass.getDeclaredMethod("register", Application.class).invoke(null, (Application) context.getApplicationContext());
            } else if (className.contains("MiPush") || className.contains("Oppo")) {
                registerClass.getDeclaredMethod("register", Context.class, String.class, String.class).invoke(null, context, id, secret);
            } else if (className.contains("Vivo")) {
                VivoRegister.register(context);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            success = false;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            success = false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            success = false;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            success = false;
        }
        // The four caught reflection failures are printed and only set success to false; the
        // outcome is logged either way.
        Log.d("UMengPush", className + " register finish " + success);
    }
}
