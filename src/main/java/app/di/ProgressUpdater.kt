/*
 * Sends whole seconds to the editor's outer object, with 1999 ms giving 1, along with the first
 * progress value, then refreshes it. The second progress value is ignored.
 */
package app.di

class ProgressUpdater(private val holder: EditorViewModel) : (Long, Float, Float) -> Unit {
    override fun invoke(timeMs: Long, progress1: Float, progress2: Float) {
        holder.owner.outer.positionSeconds.j(timeMs / 1000)
        holder.owner.outer.progress.j(progress1)
        holder.owner.outer.refresh()
    }
}
