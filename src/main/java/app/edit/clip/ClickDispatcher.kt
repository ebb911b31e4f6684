/*
 * Routes panel button clicks. Action 0 runs onBeforeDismiss and action 1 runs onApply; both then
 * slide the panel out, and any other code throws.
 */
package app.edit.clip

import android.view.View

internal class ClickDispatcher(
    private val action: Int,
    private val fragment: BaseEditFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                fragment.onBeforeDismiss()
                fragment.animateOutAndDismiss()
            }
            1 -> {
                fragment.onApply()
                fragment.animateOutAndDismiss()
            }
            else -> throw NullPointerException()
        }
    }
}
