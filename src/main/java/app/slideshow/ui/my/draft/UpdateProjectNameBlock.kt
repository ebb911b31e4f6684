/*
 * Coroutine block that renames a project by saving a renamed copy in place of the stored row.
 */
package app.slideshow.ui.my.draft

import com.rallevex.slideshow.model.SimpleProject
import com.rallevex.slideshow.ui.fragment.my.MyViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Takes the project, its new title and the view model that owns the repository.
 */
class UpdateProjectNameBlock(
    private val viewModel: MyViewModel,
    private val project: SimpleProject,
    private val title: String
) : (CoroutineScope) -> Unit {
    /**
     * Deletes the project row and then saves a copy with the new title; if saving fails, the
     * original is already gone.
     */
    override fun invoke(scope: CoroutineScope) {
        // The media must be read before removeMedia, since the saved copy is built from it.
        val media = viewModel.repository.getMedia(project.id)
        viewModel.repository.dao.removeMedia(project.id)
        // The copy takes the new title and the list entry's editTime; every other field comes from
        // the stored media.
        viewModel.repository.saveMedia(media.toMedia().copy(name = title, editTime = project.editTime))
    }
}
