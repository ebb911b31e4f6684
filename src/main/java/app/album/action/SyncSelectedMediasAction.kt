/*
 * Clears every selection. Each selected media found in the image list is reset to unselected with
 * index 1. Then the updated images, an empty selection and a zero count are posted.
 */
package app.album.action

import com.rallevex.slideshow.ui.activity.album.AlbumViewModel
import kotlinx.coroutines.CoroutineScope

class SyncSelectedMediasAction(
    private val model: AlbumViewModel,
) : (CoroutineScope) -> Unit {
    override fun invoke(scope: CoroutineScope) {
        val items = model.images.value!!.toMutableList()
        model._selectedMedias.value!!.forEach { item ->
            val oldIndex = items.indexOfFirst {
                it.uri == item.uri
            }
            // Selected media that are no longer in the image list are skipped.
            if (oldIndex != -1) {
                items[oldIndex] =
                    model.images.value!![oldIndex].copy(selected = false, selectedIndex = 1)
            }
        }

        model.images.postValue(items)
        model._selectedMedias.postValue(listOf())
        model.selectedCount.postValue(0)
    }
}
