/*
 * Shows a tabbed music picker. The view pager uses MusicPagerAdapter, and each tab is titled by
 * the view model's genre name at the same position. The opening tab comes from the "genre" intent
 * extra, and the view model's events are routed to MusicActivityFinisher.
 */
package com.rallevex.slideshow.edit.music

import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.google.android.material.tabs.TabLayoutMediator
import com.rallevex.slideshow.R
import app.binding.StylePagerBinding
import app.music.viewmodel.MusicActivityFinisher
import app.music.viewmodel.MusicViewModel
import app.ui.musicselect.MusicPagerAdapter
import app.di.PageTrackingActivity
import ui.adapter.EventObserver

class MusicActivity : PageTrackingActivity() {

    /**
     * On first access, the lazy binding sets the content view, so it must be read after
     * super.onCreate. onCreate does that.
     */
    val binding : StylePagerBinding by lazy { DataBindingUtil.setContentView(this, R.layout.activity_music)  }

    val viewModel : MusicViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        binding.executePendingBindings()

        // Keeps one page on each side of the current one alive.
        binding.viewpager.offscreenPageLimit = 1

        binding.viewpager.adapter = MusicPagerAdapter(this)

        TabLayoutMediator(binding.tabLayout, binding.viewpager) { tabs, position ->
            tabs.text = viewModel.genreNames[position]
        }.attach()

        // A missing intent or a missing extra both fall back to DEFAULT_TAB (0).
        val tab = intent?.getIntExtra("genre", DEFAULT_TAB) ?: DEFAULT_TAB

        viewModel.finishEvent.observe(this, EventObserver(MusicActivityFinisher(this)))

        // Posted so the page is selected after the adapter and tabs are attached.
        binding.viewpager.post { binding.viewpager.currentItem = tab }
    }

    companion object {
        const val DEFAULT_TAB = 0
    }
}

// The binding's pager and the view model's events under the names this file calls them by.
private val StylePagerBinding.viewpager get() = viewPager
/**
 * Read only in onCreate, as the source of finish events.
 */
private val MusicViewModel.finishEvent get() = events
