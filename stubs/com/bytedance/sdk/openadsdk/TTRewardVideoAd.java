// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves.
// It shows no ads: loads succeed at once with placeholder views and answer through the SDK's callbacks on the main thread.
package com.bytedance.sdk.openadsdk;

public interface TTRewardVideoAd {
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name, int code, String message);

        void onSkippedVideo();
    }
}
