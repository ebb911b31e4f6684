package app.slideshow.ui.my.draft

import app.ui.dialog.ProgressDialog
import com.rallevex.slideshow.ui.fragment.my.MyDraftFragment

internal class ProgressHandler(private val fragment: MyDraftFragment): (Float) -> Unit {
    /**
     * Progress is dropped while no loading dialog is open.
     */
    override fun invoke(progress: Float) {
        fragment.disposable?.setProgress(progress)
    }
}

// The dialog's progress under the name this handler uses.
private fun ProgressDialog.setProgress(progress: Float) = updateProgress(progress)
