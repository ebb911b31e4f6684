/*
 * Shows the template genres as a horizontally swiping ViewPager2 with one TabLayout tab per genre.
 * While an ad banner is present, it sits between the divider and the tabs. Inserting or removing
 * the banner rewrites the root layout's constraints with a ConstraintSet cloned from the layout's
 * current state.
 */
package com.rallevex.slideshow.ui.fragment.template

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager2.widget.ViewPager2
import app.ui.template.TabPagerAdapter
import app.binding.PagerTabsBinding
import app.ui.base.BaseBindingFragment
import app.bitmap.cache.AdConfig
import com.google.android.material.tabs.TabLayoutMediator
import com.rallevex.slideshow.R
import com.rallevex.slideshow.ui.activity.App

class TemplateFragment : BaseBindingFragment() {

    private val binding by lazyBinding<PagerTabsBinding>()

    override fun getLayoutId(): Int = R.layout.fragment_template

    override fun getPageName(): String = "首页"

    override fun shouldLoadAds(): Boolean = true

    override fun shouldAddBanner(): Boolean  = true

    /**
     * Returns the banner interval from AdConfig; the app local is not used.
     */
    override fun getBannerInterval(): Int {
        val app = requireActivity().application as App
        return AdConfig.config.templateBannerInterval
    }

    override fun getAdTag(): String {
        return "首页"
    }

    override fun onBannerInserted(banner: View) {
        ConstraintSet().apply {
            // The banner must be a child before cloning so the set includes it; the tabs are then
            // chained below the banner instead of the divider.
            binding.rootLayout.addView(banner)
            clone(binding.rootLayout)
            connect(banner.id, ConstraintSet.TOP, binding.divider.id, ConstraintSet.BOTTOM)
            connect(binding.tabLayout.id, ConstraintSet.TOP, banner.id, ConstraintSet.BOTTOM)
            applyTo(binding.rootLayout)
        }
    }

    override fun onBannerRemoved(banner: View) {
        ConstraintSet().apply {
            // Clears the banner's constraints and chains the tabs straight to the divider again.
            clone(binding.rootLayout)
            clear(banner.id)
            connect(binding.tabLayout.id, ConstraintSet.TOP, binding.divider.id, ConstraintSet.BOTTOM)
            applyTo(binding.rootLayout)
        }
    }

    override fun onBindingDestroyed() {
        // Drops the adapter while the binding is torn down so the pager stops referring to it.
        binding.viewPager.adapter = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Init pager view and tabs
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Keeps one page created on each side of the current one.
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.adapter = TabPagerAdapter(this)
        val tabs = requireContext().resources.getStringArray(R.array.template_genre)
        // Each tab's label is looked up by position, so the genre array needs at least as many
        // entries as the adapter has pages.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, GenreTabConfigurator(tabs)).attach()
    }



}
