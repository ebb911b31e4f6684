/*
 * Draws one track row from its flags: data binding fills the fields, then the cover icon, progress
 * ring, name color and button are set by hand.
 */
package app.ui.musicselect

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.binding.MusicItemBinding
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.Music
import ui.adapter.ItemViewHolder

class MusicViewHolder(view: View, val callbacks: MusicSelectionAdapter.Callbacks) :
    ItemViewHolder<Music>(view) {

    private val binding: MusicItemBinding by lazy {
        DataBindingUtil.findBinding<MusicItemBinding>(itemView)
            ?: throw IllegalArgumentException("cannot find the matched layout.")
    }

    override fun bind(data: Music, position: Int, itemCount: Int) {
        binding.music = data
        // Applies pending bindings now, before the manual changes below.
        binding.executePendingBindings()
        // Not playable takes precedence over playing, so an unplayable track shows the download
        // icon.
        if (!data.playable) {
            binding.cover.setImageResource(R.drawable.music_download)
        } else if (data.playing) {
            binding.cover.setImageResource(R.drawable.music_pause)
        } else {
            binding.cover.setImageResource(R.drawable.music_play)
        }

        // Both ends show an empty ring, so progress appears only while a track is partly
        // downloaded: 0.4 draws 0.4, and 1 draws 0.
        if (data.downloadPorgress == 0f || data.downloadPorgress == 1f) {
            binding.cover.progress = 0f
            binding.cover.invalidate()
        } else {
            binding.cover.progress = data.downloadPorgress
            binding.cover.invalidate()
        }

        val color = if (data.selected)
            ContextCompat.getColor(itemView.context, R.color.colorPrimary)
        else
            Color.BLACK
        binding.nameText.setTextColor(color)

        // The button's listener carries this bind's track, and the button stays disabled unless
        // the track is playable.
        binding.btnDone.setOnClickListener(MusicClickListener(this, data))
        binding.btnDone.isEnabled = data.playable
    }
}

// The row's "use" button under the name this file calls it by.
private val MusicItemBinding.btnDone get() = button
