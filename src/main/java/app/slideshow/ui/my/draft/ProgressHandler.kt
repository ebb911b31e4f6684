package app.slideshow.ui.my.draft

import com.rallevex.slideshow.ui.fragment.my.MyDraftFragment

internal class ProgressHandler(private val fragment: MyDraftFragment): (Float) -> Unit {
    /**
     * Progress is dropped while no loading dialog is open.
     */
    override fun invoke(progress: Float) {
        fragment.disposable?.updateProgress(progress)
    }
}
