/*
 * Starts AlarmService with every extra of the incoming broadcast copied onto the service intent,
 * so the service receives the broadcast's payload.
 */
package com.rallevex.push.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the timer broadcast while AlarmService runs and hands its notification extra back to
 * the service, which posts it.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, AlarmService.class).putExtras(intent));
    }
}
