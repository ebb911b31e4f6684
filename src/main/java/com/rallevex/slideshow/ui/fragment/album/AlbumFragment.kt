/*
 * Lists albums in a RecyclerView and, on a tap, writes the album's name and id into the
 * AlbumViewModel shared with the host activity, then posts event 3 there. Album data reaches the
 * list through AlbumListObserver watching albumItems.
 */
package com.rallevex.slideshow.ui.fragment.album

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.rallevex.slideshow.R
import app.ui.album.AlbumAdapter
import app.binding.AbstractProgressRecyclerBinding as AlbumListBinding
import app.slideshow.ui.album.observers.AlbumListObserver
import com.rallevex.slideshow.ui.activity.album.AlbumViewModel
import app.ui.base.BaseBindingFragment

class AlbumFragment : BaseBindingFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_album
    }

    val binding by lazyBinding<AlbumListBinding>()

    /**
     * Scoped to the activity, so other fragments read the same albumTitle and albumId.
     */
    private val viewModel: AlbumViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.listView.adapter = AlbumAdapter {
            // Title and id are set before postEvent so whatever handles the event already sees the
            // chosen album.
            viewModel.albumTitle.value = it.name
            viewModel.albumId.value = it.id
            viewModel.postEvent(3)
        }
        viewModel.albumItems.observe(viewLifecycleOwner, AlbumListObserver(this))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
