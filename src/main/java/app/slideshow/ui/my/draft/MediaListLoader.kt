/*
 * Loads a project's media from the repository, then reloads each clip's cropped image in the image
 * pool; MediaSaveHandler calls the callback on the main thread once loading finishes.
 */
package app.slideshow.ui.my.draft

import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.model.SimpleProject
import com.rallevex.slideshow.ui.fragment.my.MyViewModel
import kotlinx.coroutines.CoroutineScope

class MediaListLoader(
    private val viewModel: MyViewModel,
    private val project: SimpleProject,
    val callback: (MediaModel) -> Unit
) : (CoroutineScope) -> Unit {
    override fun invoke(scope: CoroutineScope) {
        val media = viewModel.repository.getMedia(project.id)
        viewModel.imagePool.reload(media.clipModels.map { it.imageModel.croppedUrl }
            .toList(), MediaSaveHandler(this, media, scope))
    }
}
