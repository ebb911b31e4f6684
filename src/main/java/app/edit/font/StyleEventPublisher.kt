/*
 * Turns integer events into a LiveData post. On 22, the fragment's current text model and dirty
 * flag go out as one wrapped pair.
 */
package app.edit.font

import ui.adapter.Event

class StyleEventPublisher(private val fragment: TextEditFragment) : (Any) -> Unit {

    override fun invoke(event: Any) {
        // A non-Int event throws at this cast, and any other integer is ignored.
        when (event as Int) {
            // 22 is posted by the style pages after a colour change
            22 -> {
                val model = fragment.viewModel
                val fontViewModel = fragment.fontViewModel
                model.textDialogLive.postValue(
                    Event(fontViewModel.textModel to fontViewModel.dirty)
                )
            }
        }
    }
}
