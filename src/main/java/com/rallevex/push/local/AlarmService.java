package com.rallevex.push.local;

import android.app.NotificationManager;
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
        this.registerReceiver(mAlarm, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mAlarm);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String out = intent != null ? intent.getStringExtra("KEY_NOTIFY") : null;
        if (out == null || out.trim().length() == 0) {
            return super.onStartCommand(intent, flags, startId);
        }
        try {
            if (SerializableHolder.deserialize(out) != null) {
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // no notification is sent from here; this path always ends in a NullPointerException
                throw null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }
}
