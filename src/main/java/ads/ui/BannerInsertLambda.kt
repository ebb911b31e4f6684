/*
 * Function object that forwards a banner view to its activity's insertBanner.
 */
package ads.ui

import android.view.View

internal class BannerInsertLambda(private val owner: AdsActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        owner.insertBanner(view)
    }
}
