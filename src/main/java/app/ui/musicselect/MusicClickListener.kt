/*
 * On a click, sends the music captured at bind time to the shared clickCallback, doing nothing
 * when that callback is unset.
 */
package app.ui.musicselect

import android.view.View
import com.rallevex.slideshow.model.Music

internal class MusicClickListener constructor(
    private val viewHolder: MusicViewHolder,
    private val music: Music
) : View.OnClickListener {

    override fun onClick(v: View) {
        viewHolder.callbacks.clickCallback?.invoke(music)
    }
}
