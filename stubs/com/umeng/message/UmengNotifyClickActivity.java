// Stand-in for the Umeng push SDK (com.umeng.umsdk:push), which no registry serves.
// The landing screen of a vendor (offline) push click: the message arrives in onMessage with the opening intent.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    public void onMessage(Intent intent) {
    }
}
