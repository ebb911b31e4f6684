/*
 * onRewardVideoAdLoad is the only member that changes state: it stores the ad on holder.source and
 * attaches holder.source.fallbackListener.value, so that ad's interaction events go to that
 * listener. The cached callbacks do nothing.
 */
package ads.pangle

import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * 激励视频加载回调
 * 加载成功后保存广告并挂上交互回调，失败时仅记录日志
 */
class RewardVideoLoadListener(private val holder: FallbackAdSource) : TTAdNative.RewardVideoAdListener {
    override fun onError(p0: Int, p1: String?) {
        Log.e(holder.source.tag, "激励加载失败 $p0 $p1")
    }

    override fun onRewardVideoCached() {

    }

    override fun onRewardVideoCached(p0: TTRewardVideoAd?) {

    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
        holder.source.rewardAd = ad
        ad!!.setRewardAdInteractionListener( holder.source.fallbackListener.value )
    }

}
