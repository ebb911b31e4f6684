// Stand-in for the Vivo channel of the Umeng push SDK (org.android.agoo.vivo), which no registry serves.
// This device has no Vivo push service, so registration only logs.
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

public class VivoRegister {
    public static void register(Context context) {
        Log.d("UMengPush", "vivo push service not on this device");
    }
}
