/*
 * Forwards each emitted value, cast to a list of MediaItem, to the edit screen's
 * IndexedMediaAdapter through submitList.
 */
package app.template.edit

import androidx.lifecycle.Observer
import app.ui.media.IndexedMediaAdapter
import com.rallevex.slideshow.model.MediaItem
import com.rallevex.slideshow.template.edit.TemplateEditActivity

class MediaListObserver<T>(private val activity: TemplateEditActivity): Observer<T> {
    override fun onChanged(value: T) {
        val list = value as List<MediaItem>
        val mediaAdapter = activity.binding.recyclerView.adapter as IndexedMediaAdapter
        mediaAdapter.submitList(list)
    }
}
