/*
 * Shows music genres as swipeable tabs and opens the tab named by the launching intent. Data
 * binding is tied to a MusicViewModel that is fetched lazily from the activity's own store and
 * factory. Tab titles are read from the view model's genre list by page position. Tab-select
 * events from the view model are handled by a separate observer.
 */
package com.rallevex.slideshow.ui.activity.music

import android.os.Bundle
import androidx.lifecycle.ViewModelLazy
import com.google.android.material.tabs.TabLayoutMediator
import com.rallevex.slideshow.R
import slides.core.main.ui.activity.ActivityBindingFactory
import slides.core.main.ui.activity.BaseActivity
import slides.core.main.ui.activity.music.MusicTabSelectObserver
import slides.core.main.ui.activity.music.MusicViewModel
import slides.core.main.adapter.music.MusicPagerAdapter
import slides.core.main.databinding.ActivityMusicBinding
import slides.core.common.LiveDataObserver

class MusicActivity : BaseActivity() {

    val binding: ActivityMusicBinding by lazy(
        ActivityBindingFactory<ActivityMusicBinding>(this, R.layout.activity_music)
    )
    /**
     * Both provider objects are only called on first access, so the view model is created or
     * reused from this activity's store at that point.
     */
    val viewModel: MusicViewModel by ViewModelLazy(
        MusicViewModel::class,
        StoreProvider(this),
        FactoryProvider(this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        // Applies the view model to the layout now instead of waiting for the next frame.
        binding.executePendingBindings()
        binding.viewpager.offscreenPageLimit = 1
        binding.viewpager.adapter = MusicPagerAdapter(this)
        // Tab i is titled viewModel.genres[i], so the list must cover every page the adapter
        // reports.
        TabLayoutMediator(binding.tabs, binding.viewpager) { tab, position ->
            tab.text = viewModel.genres[position]
        }.attach()

        // The extra is a tab index, and a missing extra or intent gives 0, the first tab.
        val genre = intent?.getIntExtra("genre", NO_POSITION) ?: NO_POSITION
        viewModel.tabSelectEvent.observe(
            this,
            LiveDataObserver(MusicTabSelectObserver(this))
        )
        // Posting defers the jump until after onCreate returns, when the adapter and tab mediator
        // are already attached.
        binding.viewpager.post {
            binding.viewpager.currentItem = genre
        }
    }

    companion object {
        private const val NO_POSITION = 0
    }
}
