/*
 * Shows template previews, and each row's PlayerViewHolder gets the same SimpleExoPlayer that was
 * passed to this adapter. A tap anywhere on a row calls callback with no arguments, so the
 * receiver learns neither the row nor the template.
 */
package app.ui.template

import android.view.View
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.Template
import com.google.android.exoplayer2.SimpleExoPlayer
import ui.adapter.DiffListAdapter
import ui.adapter.ItemViewHolder

class PlayerAdapter(val player: SimpleExoPlayer, val callback: () -> Unit) : DiffListAdapter<Template>() {

    override fun createViewHolder(viewType: Int, view: View): ItemViewHolder<Template> =
        PlayerViewHolder(view, player)

    override fun getItemLayout(viewType: Int): Int = R.layout.item_template_preview

    override fun onBindViewHolder(holder: ItemViewHolder<Template>, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.setOnClickListener(AddClickListener(this))
    }
}

class AddClickListener(private val adapter: PlayerAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.callback()
    }
}
