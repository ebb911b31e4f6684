/*
 * Waits frame by frame until the pager has a ViewHolder at the given position, then, on the main
 * dispatcher, loads that page's template video into the holder's player, starts playback and sets
 * previewVisible to true.
 */
package app.template.preview

import android.net.Uri
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.MediaItem
import com.rallevex.slideshow.template.prview.TemplatePreviewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.withContext

/**
 * 等待页面的 ViewHolder 创建后播放模板视频
 */
suspend fun playVideo(activity: TemplatePreviewActivity, position: Int) {

    val viewPager: ViewGroup = activity.binding.pager

    while (true) {
        // The pager's first child is cast to RecyclerView; a ClassCastException is thrown if it is
        // anything else.
        val recycler = viewPager.getChildAt(0) as RecyclerView
        val holder = recycler.findViewHolderForLayoutPosition(position)

        if (holder != null) break
        // When the holder is not laid out yet, this suspends until the next frame and looks again,
        // with no limit on attempts.
        awaitFrame()
    }

    withContext(Dispatchers.Main.immediate) {
        // The !! relies on getPageHolder returning a holder for the same position that the loop
        // just found.
        val holder = activity.getPageHolder(position)!!
        val template = holder.binding.template!!

        val media = MediaItem.fromUri(Uri.parse(template.getVideoPath()))
        holder.player.setMediaItem(media)

        holder.binding.playerView.player = holder.player
        holder.player.prepare()
        holder.player.setPlayWhenReady(true)

        activity.viewModel.previewVisible.value = true
    }
}
