/*
 * A bottom sheet with a cancel button and four action buttons. Each action button runs one of the
 * caller's optional callbacks and then dismisses the sheet. One listener class, keyed by an
 * integer, routes every button click.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.View
import com.rallevex.slideshow.R

class ExportDialog : BaseBottomSheetDialog() {

    override fun getLayoutId(): Int = R.layout.dialog_bottom_edit

    /**
     * Holds the four optional actions, set by the caller before the buttons are tapped; a null
     * entry is skipped.
     */
    class ExportOptions {
        var firstCallback: (() -> Unit)? = null
        var secondCallback: (() -> Unit)? = null
        var thirdCallback: (() -> Unit)? = null
        var fourthCallback: (() -> Unit)? = null
    }

    /**
     * When this is null, the action buttons only dismiss the sheet.
     */
    var callbacks: ExportOptions? = null

    private class SheetClickListener(
        private val where: Int,
        private val target: Any?
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The key is fixed per button in onViewCreated. A key outside 0 to 4 throws.
            when (where) {
                0 -> {
                    (target as ExportDialog).dismiss()
                }
                1 -> {
                    (target as ExportDialog).callbacks?.apply {
                        firstCallback?.invoke()
                    }
                    target.dismiss()
                }
                2 -> {
                    (target as ExportDialog).callbacks?.apply {
                        secondCallback?.invoke()
                    }
                    target.dismiss()
                }
                // Key 3 is export_key and runs fourthCallback, while key 4 below is export_std and
                // runs thirdCallback, so the keys do not map to callbacks in order.
                3 -> {
                    (target as ExportDialog).callbacks?.apply {
                        fourthCallback?.invoke()
                    }
                    target.dismiss()
                }
                4 -> {
                    (target as ExportDialog).callbacks?.apply {
                        thirdCallback?.invoke()
                    }
                    target.dismiss()
                }
                else -> throw NullPointerException()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_r_2)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        rootView.findViewById<View>(R.id.cancel).setOnClickListener(SheetClickListener(0, this))
        rootView.findViewById<View>(R.id.copy).setOnClickListener(SheetClickListener(1, this))
        rootView.findViewById<View>(R.id.export_cc).setOnClickListener(SheetClickListener(2, this))
        rootView.findViewById<View>(R.id.export_key).setOnClickListener(SheetClickListener(3, this))
        rootView.findViewById<View>(R.id.export_std).setOnClickListener(SheetClickListener(4, this))
    }
}
