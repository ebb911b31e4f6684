/*
 * Builds the project list adapter. The caller's lambda configures one Callbacks object at
 * construction, and each row inflated from the project item layout gets a SwipeProjectViewHolder
 * that shares that same Callbacks instance.
 */
package app.ui.project.swipe

import android.view.View
import app.slideshow.swipe.SwipeAdapter
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.SimpleProject
import ui.adapter.ItemViewHolder

class SwipeProjectAdapter(callback: SwipeProjectAdapter.Callbacks.() -> Unit) : SwipeAdapter<SimpleProject>() {

    class Callbacks {
        var onItemClick: ((SimpleProject) -> Unit)? = null
        var onShare: ((SimpleProject) -> Unit)? = null
        var onEdit: ((SimpleProject) -> Unit)? = null
        var onDelete: ((SimpleProject) -> Unit)? = null
    }

    val callbacks = Callbacks().also(callback)

    override fun getItemLayout(viewType: Int): Int = R.layout.item_project

    override fun createViewHolder(viewType: Int, view: View): ItemViewHolder<SimpleProject> =
        SwipeProjectViewHolder(view, callbacks)
}
