/*
 * Callbacks through which ad sources report banner load errors, forced dismissal, and interstitial
 * or reward closes.
 */
package ads.pangle

interface AdListener {
    fun onBannerError(reason: String) // banner加载失败回调
    fun onAutoDismiss() // 统一强制关闭回调
    fun onInterstitialClosed()
    fun onRewardClosed()
    fun onRewardFailed() // 奖励失败
}
