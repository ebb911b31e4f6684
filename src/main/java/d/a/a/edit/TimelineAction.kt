/*
 * Maps each constant to an Int-receiver handler bound to the activity's view model.
 */
package d.a.a.edit

import com.rallevex.slideshow.edit.EditActivity

/**
 * Handlers for the start and end of a drag on the editor's timeline: the player pauses while the
 * strip is dragged and plays again from the clip it was dropped on.
 */
enum class TimelineAction {
    START, END;

    fun getHandler(activity: EditActivity): Int.() -> Unit = when (this) {
        // The Int receiver is ignored; both handlers act only on the view model.
        START -> fun Int.() { activity.viewModel.pausePlayback() }
        END -> fun Int.() { activity.viewModel.play() }
    }
}
