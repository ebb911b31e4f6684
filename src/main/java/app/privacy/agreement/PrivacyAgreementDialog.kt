/*
 * Shows a privacy-agreement dialog whose body text joins five string resources and turns two of
 * them into clickable links. Subclasses supply the two link URLs and the link color. Link taps,
 * the cancel button and the agree button are all forwarded to the optional `callbacks` holder, and
 * a null hook means the tap does nothing. The host must set `callbacks` before the user interacts,
 * because `onDismiss` clears it again.
 */
package app.privacy.agreement

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.rallevex.utils.R

abstract class PrivacyAgreementDialog : DialogFragment() {

    /**
     * Each hook is optional, and the two link hooks receive the URL from the matching abstract
     * getter at tap time.
     */
    class Callbacks {
        var onCancel: (() -> Unit)? = null
        var onAgree: (() -> Unit)? = null
        var onServiceAgreementClick: ((url: String) -> Unit)? = null
        var onPrivacyPolicyClick: ((url: String) -> Unit)? = null
    }

    /**
     * This is cleared in `onDismiss`, so a dialog instance shown again needs it assigned again.
     */
    var callbacks: Callbacks? = null

    /**
     * 服务协议URL
     */
    abstract fun getServiceAgreementUrl(): String

    /**
     * 隐私政策URL
     */
    abstract fun getPrivacyPolicyUrl(): String

    /**
     * The color int is applied to both link spans every time they are drawn.
     */
    abstract fun getLinkColor(): Int

    override fun onCreateDialog (savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Tapping outside does not close the dialog, so the user has to choose one of the buttons.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `setStyle` has to run here, before `onCreateDialog` builds the dialog, or the style does
        // not apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TransparentDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_privacy, container, false)
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dropping the reference means no hook can fire after dismissal.
        callbacks = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val content_before = requireContext().getString(R.string.privary_agreement_content_before)
        val service_agreement = requireContext().getString(R.string.privary_agreement_service_agreement)
        val content_and = requireContext().getString(R.string.privary_agreement_content_and)
        val privacy_policy = requireContext().getString(R.string.privary_agreement_privacy_policy)
        val content_after = requireContext().getString(R.string.privary_agreement_content_after)

        // The span offsets below depend on this exact concatenation order. For example, if the
        // first part is 6 characters long and the service-agreement part is 4, the first link
        // covers [6, 10).
        val content = content_before + service_agreement + content_and + privacy_policy + content_after

        val spannableString = SpannableStringBuilder(content)

        val serviceAgreementSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                callbacks?.onServiceAgreementClick?.invoke(getServiceAgreementUrl())
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = getLinkColor()
                // The color is overridden and the underline removed, so links differ from plain
                // text by color only.
                ds.isUnderlineText = false
                ds.clearShadowLayer()
            }
        }

        val privacyPolicySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                callbacks?.onPrivacyPolicyClick?.invoke(getPrivacyPolicyUrl())
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = getLinkColor()
                ds.isUnderlineText = false
                ds.clearShadowLayer()
            }
        }

        // End offsets are exclusive, and EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
        // out of the link.
        spannableString.setSpan(serviceAgreementSpan, content_before.length, content_before.length + service_agreement.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The start skips the first part, the service-agreement part and the "and" part.
        spannableString.setSpan(privacyPolicySpan, content_before.length + service_agreement.length + content_and.length, content_before.length + service_agreement.length + content_and.length + privacy_policy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        view.findViewById<TextView>(R.id.tv_content).text = spannableString
        // Without `LinkMovementMethod`, the ClickableSpans would never receive taps.
        view.findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod()

        // Cancel does not dismiss; closing the dialog is left to the host's `onCancel`.
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener { callbacks?.onCancel?.invoke() }
        view.findViewById<View>(R.id.btn_done).setOnClickListener {
            // `onAgree` runs before `dismiss()` so that it fires before `onDismiss` clears
            // `callbacks`.
            callbacks?.onAgree?.invoke()
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
