/*
 * Deletes the project that the more-options menu was opened for once the user confirms the delete
 * dialog.
 */
package app.slideshow.ui.my.draft

import android.content.DialogInterface
import com.rallevex.slideshow.ui.fragment.my.MyProjectFragment

class ConfirmDeleteProjectListener(
    val owner: DeleteClickAction
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        MyProjectFragment.viewModelOf(owner.owner.owner.owner.fragment).run {
            deleteProject(owner.owner.project)
        }
    }
}
