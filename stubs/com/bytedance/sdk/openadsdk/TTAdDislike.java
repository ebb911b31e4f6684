// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves.
// It shows no ads: loads succeed at once with placeholder views and answer through the SDK's callbacks on the main thread.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
