package com.rallevex.slideshow.ui.fragment.album

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.rallevex.slideshow.R
import app.ui.album.AlbumAdapter
import com.rallevex.slideshow.databinding.AlbumListBinding
import com.rallevex.slideshow.ui.activity.album.AlbumViewModel
import app.ui.base.BaseBindingFragment

class AlbumFragment : BaseBindingFragment() {
    override fun getLayoutId(): Int {
        return R.layout.album_list
    }

    private val binding by lazyBinding<AlbumListBinding>()

    private val viewModel: AlbumViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.recycler.adapter = AlbumAdapter {
            viewModel.albumTitle.m(it.name)
            viewModel.albumId.m(it.id)
            viewModel.postEvent(3)
        }
        viewModel.albumItems.observe(viewLifecycleOwner, AlbumListObserver(this))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
