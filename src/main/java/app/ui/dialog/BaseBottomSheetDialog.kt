/*
 * A bottom-sheet dialog fragment base that holds its sheet at the behavior state given to the
 * constructor. When the dialog is shown, it finds the sheet's frame, applies that state, and
 * registers a callback that applies it again whenever a drag begins. Subclasses only supply the
 * layout id, which onCreateView inflates.
 */
package app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.rallevex.slideshow.R

abstract class BaseBottomSheetDialog(
    // 4 is the collapsed bottom sheet state
    val state: Int = 4
) : BottomSheetDialogFragment() {

    /**
     * Layout resource inflated by onCreateView, with attachToRoot false so the dialog attaches the
     * view itself.
     */
    abstract fun getLayoutId(): Int

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The sheet frame exists only once the dialog is shown, so the lookup waits for the
            // show listener; the `!!` throws if the layout has no design_bottom_sheet view.
            setOnShowListener {
                (it as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
                    .also { sheet ->
                        BottomSheetBehavior.from(sheet!!).apply {
                            val callback = (object : BottomSheetBehavior.BottomSheetCallback() {
                                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                                }

                                override fun onStateChanged(bottomSheet: View, newState: Int) {
                                    // once the user starts dragging, force the configured state again
                                    if (newState == 1) {
                                        // Inside this apply, a bare `state` is the behavior's
                                        // state, so the fragment's value is read through the
                                        // qualified this.
                                        state = this@BaseBottomSheetDialog.state
                                    }
                                }
                            })
                            // Applied once on show, before the callback is registered.
                            state = this@BaseBottomSheetDialog.state
                            addBottomSheetCallback(callback)
                        }
                    }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(getLayoutId(), container, false)

}
