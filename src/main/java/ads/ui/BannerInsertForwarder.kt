/*
 * Function object that forwards a banner view to its fragment's onBannerInserted.
 */
package ads.ui

import android.view.View

internal class BannerInsertForwarder(private val owner: AdsFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        owner.onBannerInserted(view)
    }
}
