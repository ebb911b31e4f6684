/*
 * Runnable carrying setup's arguments so PushHelper.init can run on the thread setup starts; run
 * passes the application context rather than the context it was given.
 */
package d.a.push;

import android.content.Context;

public final class RegisterTask implements Runnable {
    public final String appKey;
    public final String messageSecret;
    public final Context context;
    public final String channel;

    public RegisterTask(Context context, String appKey, String messageSecret, String channel) {
        this.context = context;
        this.appKey = appKey;
        this.messageSecret = messageSecret;
        this.channel = channel;
    }

    public void run() {
        PushHelper.init(this.context.getApplicationContext(), this.appKey, this.messageSecret, this.channel);
    }
}
