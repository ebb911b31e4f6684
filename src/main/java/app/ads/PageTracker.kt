/*
 * Pairs MobclickAgent page start and end calls so a page is reported as started only after the
 * previous one has ended.
 */
package app.ads

import android.util.Log
import com.umeng.analytics.MobclickAgent

object PageTracker {
    var currentPage = ""
    private var lastEndedPage = ""
    private var pendingStart = true

    /**
     * Starting a different page ends the current one first. The pendingStart check means repeated
     * starts of the same page are reported once.
     */
    fun startPage(page: String) {
        if ((currentPage != "") and (currentPage != page)) {
            endPage(currentPage)
        }
        currentPage = page
        if (pendingStart) {
            MobclickAgent.onPageStart(page)
            Log.d("UMLog", "page start $currentPage")
            pendingStart = false
            if (currentPage == lastEndedPage) {
                lastEndedPage = ""
            }
        }
    }

    fun endPage(page: String) {
        // This guard drops a second end for the same page. startPage clears it when that page
        // restarts, so it can end again.
        if (lastEndedPage != page) {
            lastEndedPage = page
            MobclickAgent.onPageEnd(page)
            Log.d("UMLog", "page end $page")
            pendingStart = true

        }
    }

}
