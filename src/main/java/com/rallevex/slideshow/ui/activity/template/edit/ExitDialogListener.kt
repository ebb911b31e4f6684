/*
 * Handles the two buttons of the exit dialog, choosing the behaviour from the action code given at
 * construction.
 */
package com.rallevex.slideshow.ui.activity.template.edit

import android.content.DialogInterface
import slides.core.main.ui.activity.DiscardDraftCommand

class ExitDialogListener(
    private val action: Int,
    private val activity: TemplateEditActivity
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        // Action 0 closes the editor at once, and action 1 runs DiscardDraftCommand on the
        // editor's view model.
        when (action) {
            0 -> activity.finish()
            1 -> activity.viewModel.execute(DiscardDraftCommand(activity.viewModel))
            else -> throw NullPointerException()
        }
    }
}
