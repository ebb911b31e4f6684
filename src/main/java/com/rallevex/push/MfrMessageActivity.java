/*
 * Handles a tapped push notification delivered through the Umeng click activity. onMessage reads
 * the "body" extra and looks up the splash activity class named in the app's meta-data. It starts
 * that activity with the body as the "push" extra, then finishes so this screen leaves the back
 * stack.
 */
package com.rallevex.push;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.umeng.message.UmengNotifyClickActivity;

import d.a.push.PushHelper;

/**
 * 这个类的作用应该是 当通知被点击时启动程序，把launch的activity中进行处理。
 */
public class MfrMessageActivity extends UmengNotifyClickActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        Log.d("MfrMessageActivity", "onCreate");
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        Bundle bundle = intent.getExtras();
        if(bundle!=null){
            Log.d("MfrMessageActivity", "bundle: " + bundle);
        }
        String body = intent.getStringExtra("body");
        Log.d("MfrMessageActivity", "body: " + body);
        String activityName = PushHelper.getMetaData(this, "com.rallevex.push.SPLASH_ACTIVITY");
        Log.d("push", "splash activity " + activityName);
        Intent intent1 = new Intent();
        intent1.setClassName(getPackageName(), activityName);
        intent1.putExtra("push", body);
        // If the splash activity is already in the task, CLEAR_TOP removes the activities above it
        // before it receives this intent.
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent1);
        finish();
    }
}
