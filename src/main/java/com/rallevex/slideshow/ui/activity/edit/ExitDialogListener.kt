/*
 * Handles the exit dialog's buttons for EditActivity: mode 0 finishes the activity, mode 1 runs
 * DiscardDraftCommand on its view model, and any other mode throws.
 */
package com.rallevex.slideshow.ui.activity.edit

import android.content.DialogInterface
import com.rallevex.slideshow.ui.activity.DiscardDraftCommand

class ExitDialogListener(private val mode: Int, private val owner: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> (owner as EditActivity).finish()
            1 -> with(owner as EditActivity) {
                viewModel.execute(DiscardDraftCommand(viewModel))
            }
            else -> throw NullPointerException()
        }
    }
}
