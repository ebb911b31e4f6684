/*
 * Coroutine block that reads draft or finished project names and passes them on.
 */
package app.slideshow.ui.my.draft

import com.rallevex.slideshow.ui.fragment.my.MyViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs on the scope handed to invoke and delivers the result through block.
 */
class ProjectNamesLoader(
    private val viewModel: MyViewModel,
    private val isDraft: Boolean,
    private val block: (List<String>) -> Unit
) : (CoroutineScope) -> Unit {
    /**
     * The draft flag picks which names are read; the names go to the block on the main thread,
     * which shows the name dialog.
     */
    override fun invoke(scope: CoroutineScope) {
        // The dao read runs on the thread that calls invoke, before the switch to Main.
        val names = viewModel.repository.dao.listNames(isDraft)
        scope.launch(Dispatchers.Main) { block(names) }
    }
}
