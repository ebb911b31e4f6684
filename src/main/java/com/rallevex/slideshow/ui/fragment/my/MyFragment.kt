/*
 * Hosts a tab bar over a nested navigation container that switches between the projects list and
 * the drafts list, and places an optional banner between the divider and the tabs. Tab titles are
 * filled in after onViewCreated. Tab selection compares each tab's text with those same strings to
 * pick a navigation action, so the titles and the navigation graph must agree. The back button
 * first returns from the second tab to the first, and only then lets the activity handle it.
 * Guide-state events from the activity-scoped main view model go to a tab-selection handler.
 */
package com.rallevex.slideshow.ui.fragment.my

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import ui.adapter.EventObserver
import app.bitmap.cache.AdConfig
import app.binding.TabsBinding
import app.ui.base.BaseBindingFragment
import app.slideshow.ui.my.draft.TabSelectHandler
import app.ui.main.base.MainViewModel
import com.google.android.material.tabs.TabLayout
import com.rallevex.slideshow.R
import com.rallevex.slideshow.ui.activity.App
import com.rallevex.slideshow.ui.activity.setting.SettingActivity
import com.umeng.analytics.MobclickAgent

class MyFragment : BaseBindingFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    val binding by lazyBinding<TabsBinding>()

    private val viewModel: MainViewModel by activityViewModels()

    override fun getBannerInterval(): Int {
        requireActivity().application as App
        return AdConfig.config.myBannerInterval
    }

    override fun getLayoutId(): Int = R.layout.fragment_my

    override fun getAdTag(): String = "my"

    override fun shouldAddBanner(): Boolean = true

    override fun shouldLoadAds(): Boolean = true

    override fun getPageName(): String = "我的页面"

    private fun initRegister() {
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Navigation runs only when the container is on the other destination, so
                // selecting the tab that is already shown does nothing and logs no click event.
                if (tab?.text == getString(R.string.title_draft)) {
                    if (binding.myContainer.findNavController().currentDestination?.id == R.id.myProjectFragment) {
                        binding.myContainer.findNavController()
                            .navigate(R.id.action_myProjectFragment_to_myDraftFragment)
                        MobclickAgent.onEvent(
                            requireContext(),
                            "my_click",
                            mapOf("草稿栏" to "1")
                        )
                        return
                    }
                }

                if (tab?.text == getString(R.string.title_project)) {
                    if (binding.myContainer.findNavController().currentDestination?.id == R.id.myDraftFragment) {
                        binding.myContainer.findNavController()
                            .navigate(R.id.action_myDraftFragment_to_myProjectFragment)
                        MobclickAgent.onEvent(requireContext(), "my_click", mapOf("作品栏" to "1"))
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // Back on the second tab returns to the first one instead of leaving the screen
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // Tab index 1 is the drafts tab, since titles are assigned in the order projects,
            // drafts.
            if (binding.tabs.getTabAt(1)!!.isSelected) {
                binding.tabs.getTabAt(0)!!.select()
            } else {
                // Disabling this callback before calling onBackPressed lets the dispatcher fall
                // through to the activity's default handling instead of running this block again.
                isEnabled = false
                requireActivity().onBackPressed()
            }
        }

        with(binding) {
            actionButton.setOnClickListener {
                startActivity(Intent(requireContext(), SettingActivity::class.java))

                MobclickAgent.onEvent(requireContext(), "my_click", mapOf("我的-设置" to "1"))
            }
        }

        viewModel.guideState.observe(viewLifecycleOwner, EventObserver(TabSelectHandler(this)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            // Posted to run later on the UI thread's queue. Tab i gets titles[i], so tab 0 reads
            // projects and tab 1 reads drafts, which the text checks in the tab listener rely on.
            binding.tabs.post {
                val titles = listOf(R.string.title_project, R.string.title_draft)

                for (i in 0 until tabs.tabCount) {
                    val tab = tabs.getTabAt(i)
                    tab?.text = getString(titles[i])
                }
            }
        }

        initRegister()
    }

    override fun onBannerInserted(banner: View) {
        val constraintSet = ConstraintSet()
        binding.rootLayout.addView(banner)
        // The banner must be added before cloning so that the constraint set includes it. The
        // banner then hangs below the divider, and the tabs move below the banner.
        constraintSet.clone(binding.rootLayout)
        constraintSet.connect(banner.id, ConstraintSet.TOP, binding.toolbar.id, ConstraintSet.BOTTOM)
        constraintSet.connect(binding.tabs.id, ConstraintSet.TOP, banner.id, ConstraintSet.BOTTOM)
        constraintSet.applyTo(binding.rootLayout)
    }

    override fun onBannerRemoved(banner: View) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.rootLayout)
        // Clearing the banner's constraints and reattaching the tabs to the divider restores the
        // layout used when no banner is shown.
        constraintSet.clear(banner.id)
        constraintSet.connect(binding.tabs.id, ConstraintSet.TOP, binding.toolbar.id, ConstraintSet.BOTTOM)
        constraintSet.applyTo(binding.rootLayout)
    }
}

// The binding's views under the names this screen uses.
private val TabsBinding.tabs get() = tabLayout
private val TabsBinding.myContainer get() = fragmentContainer
private val TabsBinding.toolbar get() = divider
