package app.slideshow.ui.my.draft

import app.ui.dialog.ProgressDialog
import com.rallevex.slideshow.model.SimpleProject
import com.rallevex.slideshow.ui.fragment.my.MyProjectFragment

class ProjectCreateHandler(val owner: MyProjectFragment) : (SimpleProject) -> Unit {
    /**
     * The progress dialog is shown before loading starts; MediaEditClickHandler dismisses it once
     * the media is ready.
     */
    override fun invoke(project: SimpleProject) {
        owner.dialog = ProgressDialog()
        owner.dialog?.show(owner.childFragmentManager, null)
        owner.viewModel.let {
            // The media is loaded in a coroutine started through launchDefault rather than on the
            // caller's thread.
            it.launchDefault(MediaListLoader(it,project,MediaEditClickHandler(this,project)))
        }
    }
}
