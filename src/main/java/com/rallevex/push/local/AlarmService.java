/*
 * Posts a local notification when started with a non-empty "KEY_NOTIFY" extra that deserializes to
 * a non-null object. For as long as the service lives, it keeps a receiver registered for
 * "TIMER_ACTION": registration happens in onCreate and unregistration in onDestroy, so the two
 * must stay paired. Tapping the notification opens the app's launch activity.
 */
package com.rallevex.push.local;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import d.a.push.serial.SerializableHolder;

import java.io.IOException;

public class AlarmService extends Service {

    public AlarmReceiver mAlarm = new AlarmReceiver();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //注册广播接收
        IntentFilter filter = new IntentFilter();
        filter.addAction("TIMER_ACTION");
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps away from this receiver.
        this.registerReceiver(mAlarm, filter, RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mAlarm);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY below lets the system restart the service with a null intent, and this
        // check turns that case into a no-op.
        String out = intent != null ? intent.getStringExtra("KEY_NOTIFY") : null;
        if (out == null || out.trim().length() == 0) {
            return super.onStartCommand(intent, flags, startId);
        }
        try {
            if (SerializableHolder.deserialize(out) != null) {
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The channel has to exist before notify on Android O and later; creating it again
                // with the same id does not add a second channel.
                manager.createNotificationChannel(new NotificationChannel("alarm", getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
                Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
                // Using startId as the notification id gives each start its own notification
                // instead of replacing the previous one.
                manager.notify(startId, new Notification.Builder(this, "alarm")
                        .setSmallIcon(getApplicationInfo().icon)
                        .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE))
                        .build());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }
}
