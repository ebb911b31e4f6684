/*
 * A frameless loading dialog that the user cannot dismiss. Its window is transparent and does not
 * dim what lies behind it, so only the inflated progress layout is visible.
 */
package app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.rallevex.slideshow.R

class LoadingDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_progress, container, false)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // Neither the back key nor an outside tap closes it, so the code that shows it must
            // dismiss it.
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            it.window?.setBackgroundDrawableResource(android.R.color.transparent)
            // Clearing the dim flag leaves the screen behind at full brightness.
            it.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 2: dialog style without frame
        setStyle(STYLE_NO_FRAME, R.style.ProgressDialog)
    }
}
