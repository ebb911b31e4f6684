/*
 * Bridges reward video interaction events to state reached through holder. Completion sets
 * videoCompleted. Closing or skipping clears holder.source.pendingActivity, notifies
 * holder.callback, and hands the reward result to rewardResultListener once before clearing it.
 */
package ads.pangle

import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * 激励视频交互回调
 * 关键逻辑：onAdClose 与 onSkippedVideo 都会回调 onRewardClosed，并把是否播放完成交给 rewardResultListener；
 * 跳过时视为未完成，仅 onAdClose 会预加载下一条
 */
class RewardInteractionListener(private val holder: FallbackAdSource) : TTRewardVideoAd.RewardAdInteractionListener {
    override fun onAdShow() {

    }

    override fun onAdVideoBarClick() {
    }

    override fun onAdClose() {
        holder.source.pendingActivity = null // 清空页面
        holder.callback?.onRewardClosed()
        holder.source.rewardResultListener?.invoke(holder.source.videoCompleted,true)
        holder.source.rewardResultListener = null
        holder.source.loadRewardVideo()
    }

    override fun onSkippedVideo() {
        // Skipping overrides any earlier onVideoComplete, so the reported result is false.
        holder.source.videoCompleted = false
        holder.source.pendingActivity = null // 清空页面
        holder.callback?.onRewardClosed()
        holder.source.rewardResultListener?.invoke(holder.source.videoCompleted,true)
        holder.source.rewardResultListener = null
    }

    override fun onVideoError() {

    }

    override fun onVideoComplete() {
        // Read afterwards by onAdClose when it reports the result.
        holder.source.videoCompleted = true
    }

    override fun onRewardVerify(p0: Boolean, p1: Int, p2: String?, p3: Int, p4: String?) {
    }

}
