package app.slideshow.ui.my.draft

import com.rallevex.slideshow.ui.fragment.my.MyViewModel
import kotlinx.coroutines.CoroutineScope

class SaveResultHandler(
    private val viewModel: MyViewModel,
    private val export: Boolean,
    private val callback:(Any?)->Unit
) : (CoroutineScope) -> Unit {
    /**
     * The export flag picks which project list is read; the scope itself is unused, and the result
     * goes to the callback.
     */
    override fun invoke(scope: CoroutineScope) {
        callback(if (export) {
            viewModel.repository.dao.getProjects(true)
        } else {
            viewModel.repository.dao.getProjects(false)
        })
    }
}
