/*
 * Lists tracks and remembers which one is selected. A row click submits a copy of the list where
 * the earlier selection is cleared and the clicked row is selected with playing flipped. It then
 * reports the clicked and earlier items, both as they were before the click. The Callbacks built
 * from the constructor's lambda are shared with each MusicViewHolder.
 */
package app.ui.musicselect

import android.view.View
import androidx.annotation.LayoutRes
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.Music
import ui.adapter.DiffListAdapter
import ui.adapter.ItemViewHolder

class MusicSelectionAdapter(callback: (Callbacks.() -> Unit)) :
    DiffListAdapter<Music>() {

    @LayoutRes
    override fun getItemLayout(viewType: Int): Int = R.layout.item_music

    public override fun getItem(position: Int): Music = super.getItem(position)

    override fun createViewHolder(viewType: Int, view: View): ItemViewHolder<Music> {
        return MusicViewHolder(view, callbacks)
    }

    override fun onBindViewHolder(holder: ItemViewHolder<Music>, position: Int) {
        super.onBindViewHolder(holder, position)

        // A bound row whose selected flag is set records its index here; other rows leave the
        // value as it was.
        selectedPosition = if (currentList[position].selected) position else selectedPosition

        holder.itemView.setOnClickListener {
            val itemCount = itemCount

            val old = if (selectedPosition in 0 until itemCount) getItem(selectedPosition) else null
            val new = getItem(position)
            val list = currentList.toMutableList()

            if (old != null) {
                list[selectedPosition] = getItem(selectedPosition).copy(selected = false, playing = false)
                list[selectedPosition].selected = false
                list[selectedPosition].playing = false
            }
            // Copies the unchanged item, so clicking the row that is already selected keeps it
            // selected and only flips playing, for example from play to pause.
            list[position] = getItem(position).copy(
                selected = true,
                playing = !getItem(position).playing
            )

            selectedPosition = -1
            // Clear the list before submitting the updated copy
            submitList(null)
            submitList(list)

            callbacks.selectionCallback?.invoke(new, old)
        }
    }

    val callbacks: Callbacks = Callbacks().apply(callback)

    var selectedPosition: Int = -1


    class Callbacks {
        var selectionCallback: ((Music, Music?) -> Unit)? = null
        var clickCallback: ((Music) -> Unit)? = null
    }
}
