/*
 * One listener is created for each clickable part of a project row, holding that part's index;
 * each click passes the row's project to the chosen callback.
 */
package unnamed

import android.view.View
import app.ui.project.swipe.SwipeProjectViewHolder
import com.rallevex.slideshow.model.SimpleProject

/**
 * Routes a row's clicks to the adapter's callbacks: 0 delete button, 1 more button, 3 edit button,
 * 2 and 4 (the row and its video image) the item click.
 */
class ActionClickListener(
    private val index: Int,
    private val holder: SwipeProjectViewHolder,
    private val data: SimpleProject
) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(holder.callback) {
            when (index) {
                // Callbacks are nullable, so ?.invoke skips an unset one; any index other than 0,
                // 1 or 3 goes to onItemClick.
                0 -> onDelete
                1 -> onShare
                3 -> onEdit
                else -> onItemClick
            }?.invoke(data)
        }
    }
}
