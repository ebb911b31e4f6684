/*
 * Supplies the base privacy agreement dialog with its two URL values and a link color read from
 * the teal_200 color resource.
 */
package app.ui.dialog

import app.privacy.agreement.PrivacyAgreementDialog
import com.rallevex.slideshow.R

class PrivacyDialogFragment : PrivacyAgreementDialog() {
    override fun getPrivacyPolicyUrl(): String {
        return ""
    }

    override fun getServiceAgreementUrl(): String {
        return ""
    }

    override fun getLinkColor(): Int {
        // requireContext throws if the fragment is not attached.
        return requireContext().getColor(R.color.teal_200)
    }
}
