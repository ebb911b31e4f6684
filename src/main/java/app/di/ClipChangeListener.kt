/*
 * Forwards each clip change to the editor owner's outer object as onClipChanged.
 */
package app.di

import app.media.model.MediaSource

class ClipChangeListener(private val holder: EditorViewModel) : (MediaSource) -> Unit {
    override fun invoke(source: MediaSource) {
        holder.owner.outer.onClipChanged(source)
    }
}
