/*
 * Pushes each playback state change to the editor's outer object, then notifies it.
 */
package app.di

class PlayingStateListener(private val holder: EditorViewModel) : (Boolean) -> Unit {
    override fun invoke(isPlaying: Boolean) {
        holder.owner.outer.isPlaying.j(isPlaying)
        holder.owner.outer.onPlaybackStateChanged(isPlaying)
    }
}
