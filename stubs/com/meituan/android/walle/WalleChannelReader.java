// Stand-in for Walle (com.meituan.android.walle), which reads the channel that the packaging step writes into
// the APK's signing block; no registry serves it. This build writes no channel into an APK, so the stand-in
// reads the manifest meta-data "CHANNEL" instead, and gives null when there is none, as Walle does.
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class WalleChannelReader {
    public static String getChannel(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
