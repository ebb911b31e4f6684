// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves.
// It shows no ads: loads succeed at once with placeholder views and answer through the SDK's callbacks on the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;

public class TTAdSdk {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Only logs the id and name, while the Pangle SDK sets itself up from this config.
     */
    public static void init(Context context, TTAdConfig config) {
        Log.d("TTAdSdk", "init " + config.appId + " " + config.appName);
    }

    public static TTAdManager getAdManager() {
        return AdNative::new;
    }

    private static final class AdNative implements TTAdNative {
        private final Context context;

        AdNative(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            handler.post(() -> listener.onNativeExpressAdLoad(Collections.singletonList(new ExpressAd(context, slot))));
        }

        @Override
        public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            handler.post(() -> listener.onNativeExpressAdLoad(Collections.singletonList(new ExpressAd(context, slot))));
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
            // Any listener given to this ad is dropped, so show, reward and close never arrive,
            // unlike a Pangle reward video.
            TTRewardVideoAd ad = l -> { };
            handler.post(() -> {
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            });
        }
    }

    /** A labelled box of the slot's size; showing it as an interstitial reports it shown, then dismissed. */
    private static final class ExpressAd implements TTNativeExpressAd {
        private final TextView view;
        private final AdSlot slot;
        private ExpressAdInteractionListener listener;

        ExpressAd(Context context, AdSlot slot) {
            this.slot = slot;
            view = new TextView(context);
            view.setText("Ad");
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.LTGRAY);
            view.setMinHeight((int) (slot.expressHeight * context.getResources().getDisplayMetrics().density + 0.5f));
        }

        @Override
        public void render() {
            handler.post(() -> {
                if (listener != null) listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
            });
        }

        @Override
        public void destroy() {
            listener = null;
        }

        @Override
        public View getExpressAdView() {
            return view;
        }

        @Override
        public void showInteractionExpressAd(Activity activity) {
            handler.post(() -> {
                if (listener != null) listener.onAdShow(view, 0);
            });
            handler.post(() -> {
                if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
            });
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        }
    }
}
