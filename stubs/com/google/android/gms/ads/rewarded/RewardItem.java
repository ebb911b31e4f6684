// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which the registry does not serve.
// It shows no ads: requests "load" at once and answer through the SDK's callbacks on the main thread.
package com.google.android.gms.ads.rewarded;

/**
 * Carries no amount or type, unlike the SDK's RewardItem with getAmount and getType.
 */
public interface RewardItem {
}
