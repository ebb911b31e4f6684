/*
 * Saves an exported video path to the gallery through the view model, then shows the saved toast.
 */
package app.slideshow.ui.my.draft

import com.rallevex.slideshow.ui.fragment.my.MyViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SaveVideoHandler(
    val owner: SaveVideoLambda,
    private val scope: CoroutineScope
) : (String) -> Unit {
    override fun invoke(path: String) {
        owner.viewModel.saveVideoToGallery(path)
        // Main.immediate runs the toast at once when already on the main thread.
        scope.launch(Dispatchers.Main.immediate) {
            ToastCoroutine(this@SaveVideoHandler).invoke()
        }
    }
}
