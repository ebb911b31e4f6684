/*
 * Declares storage operations for saved media: getting, updating and removing one media by id,
 * listing names and setting flags by draft state, and observing projects as LiveData.
 */
package app.data.media

import androidx.lifecycle.LiveData
import com.rallevex.slideshow.data.media.Media
import com.rallevex.slideshow.model.SimpleProject

interface MediaDao {

    fun listNames(isDraft: Boolean): List<String>

    fun setMediaFlag(isDraft: Boolean, newCreated: Boolean)

    fun setClipFlag(id: Int, flag: Boolean)

    fun updateMedia(media: Media)

    fun getMedia(id: Int): Media

    fun removeMedia(id: Int)

    fun getProjects(isDraft: Boolean): LiveData<List<SimpleProject>>
}
