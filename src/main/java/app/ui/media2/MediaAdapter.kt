/*
 * Lists media items as rows with a delete button, using a diffing list adapter and
 * MediaViewHolder.
 */
package app.ui.media2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.MediaItem
import ui.adapter.DiffListAdapter
import ui.adapter.ItemViewHolder

class MediaAdapter(
    private val showDetails:Boolean,
    private val deleteCallback: (MediaItem) -> Unit
) : DiffListAdapter<MediaItem>() {


    override fun createViewHolder(
        viewType: Int,
        view: View
    ): ItemViewHolder<MediaItem> {
        return MediaViewHolder(view)
    }

    override fun getItemLayout(viewType: Int): Int {
        return R.layout.item_selected_media
    }

    override fun onBindViewHolder(holder: ItemViewHolder<MediaItem>, position: Int) {
        super.onBindViewHolder(holder, position)
        // With showDetails false, the background and duration views keep the visibility the layout
        // gives them.
        if (showDetails){
            holder.itemView.findViewById<View>(R.id.ivBg).visibility=View.VISIBLE
            holder.itemView.findViewById<View>(R.id.tv_duration).visibility=View.VISIBLE
        }
        holder.itemView.findViewById<View>(R.id.delete).setOnClickListener {
            // The position is read at click time rather than at bind time, so it follows rows that
            // moved since binding; NO_POSITION, as during removal, means there is no item to
            // delete.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val data = currentList[pos]
            deleteCallback(data)
        }
    }

}
