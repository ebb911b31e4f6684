/*
 * Hosts a two-tab main screen whose tabs switch a navigation host between a template fragment and
 * a "my" fragment, and holds first use behind a privacy dialog. onCreate sends MainViewModel
 * events to a MainMenuHandler and the guide preference to a GuideObserver. Once resumed, it shows
 * PrivacyDialogFragment if the "privacy" flag is still unset. Once created, it builds the two
 * custom tabs and a listener that restyles them and navigates when the other fragment is showing.
 * onNewIntent can switch to the "my" tab and start the guide, waiting until the activity is
 * resumed before it selects the tab.
 */
package com.rallevex.slideshow.ui.activity.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import ui.adapter.Event
import ui.adapter.EventObserver
import app.privacy.agreement.PrivacyAgreementDialog.Callbacks
import app.binding.TabsBinding2
import app.ui.main.base.GuideObserver
import app.ui.main.base.MainActivityBase
import app.ui.main.base.MainMenuHandler
import app.ui.main.base.MainViewModel
import app.ui.dialog.PrivacyDialogFragment
import com.google.android.material.tabs.TabLayout
import com.rallevex.slideshow.R
import com.umeng.analytics.MobclickAgent
import java.util.Collections

class MainActivity : MainActivityBase() {

    companion object {
        /**
         * Index of the tab selected at start-up; onNewIntent takes the tab after it, index 1, as
         * the "my" tab.
         */
        private const val INITIAL_TAB = 0
    }

    val viewModel by viewModels<MainViewModel>()

    val binding: TabsBinding2 by bind(R.layout.activity_main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model itself serves as the layout's click listener, and its events come back
        // through the events LiveData.
        binding.listener = viewModel
        binding.lifecycleOwner = this
        viewModel.events.observe(
            this,
            EventObserver(
                MainMenuHandler(
                    this
                )
            )
        )
        viewModel.guidePreference.observe(
            this,
            GuideObserver(this)
        )
        // Show the privacy dialog until the user has accepted it
        lifecycleScope.launchWhenResumed {
            // The flag lives in the "slideshow" preferences file. It starts false and is set to
            // true only by onAgree below, so once the user agrees the dialog is never built again.
            if (!getSharedPreferences("slideshow", Context.MODE_PRIVATE).getBoolean(
                    "privacy",
                    false
                )
            ) {
                val callbacks = Callbacks().apply {
                    // Declining closes the activity, so the main screen cannot be used without
                    // agreeing.
                    onCancel = {
                        finish()
                    }
                    // apply() writes the flag asynchronously. The dialog is skipped from the next
                    // check onward.
                    onAgree = {
                        getSharedPreferences(
                            "slideshow",
                            Context.MODE_PRIVATE
                        ).edit().putBoolean(
                            "privacy",
                            true
                        ).apply()
                    }
                    onPrivacyPolicyClick = {
                        startActivity(
                            Intent(
                                this@MainActivity,
                                PrivacyPolicyActivity::class.java
                            )
                        )
                    }
                    onServiceAgreementClick = {
                        startActivity(
                            Intent(
                                this@MainActivity,
                                ServiceAgreementActivity::class.java
                            )
                        )
                    }
                }
                val fragment = PrivacyDialogFragment()
                fragment.callbacks = callbacks
                // A null tag means the dialog cannot be found again by tag.
                fragment.show(
                    supportFragmentManager,
                    null
                )
            }
        }
        // Deferred until the lifecycle reaches CREATED. Until then the tab layout has no tabs, so
        // getTabAt in onNewIntent returns null.
        lifecycleScope.launchWhenCreated {
            LayoutInflater.from(
                this@MainActivity
            ).inflate(
                R.layout.tab_layout,
                null
            ).also {
                setTabContent(
                    it,
                    R.string.title_template,
                    R.drawable.ic_main_tab_template_selected
                )
            }.let {
                // The second inflated view gets the "my" content. The infix `to` builds
                // Pair(myView, templateView), so below it.second is the template view and it.first
                // is the "my" view.
                LayoutInflater.from(
                    this@MainActivity
                ).inflate(
                    R.layout.tab_layout,
                    null
                ).also { tab ->
                    setTabContent(
                        tab,
                        R.string.title_my,
                        R.drawable.ic_main_tab_my_selected
                    )
                } to it
            }.let {
                binding.tabLayout.apply {
                    newTab().apply {
                        tag = "template"
                        customView = it.second
                    }.let {
                        // Passing tabCount == 0 as the selected flag selects only the first tab
                        // added. With 0 tabs the first call passes true; for the second call
                        // tabCount is 1, so it passes false.
                        addTab(
                            it,
                            tabCount == INITIAL_TAB
                        )
                    }
                    newTab().apply {
                        tag = "my"
                        customView = it.first
                    }.let { addTab(
                            it,
                            tabCount == INITIAL_TAB
                        ) }
                    // The listener is added after both tabs exist. Selecting the first tab inside
                    // addTab therefore triggers none of these callbacks.
                    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                        // The custom view is cast to ViewGroup here; if that cast fails, nothing
                        // is restyled.
                        override fun onTabReselected(tab: TabLayout.Tab?) {
                            if (tab != null) {
                                (tab.customView as? ViewGroup)?.apply {
                                    if (tab.tag == "template")
                                        findViewById<AppCompatImageView>(R.id.icon).setImageResource(
                                            R.drawable.ic_main_tab_template_normal
                                        )
                                    else
                                        findViewById<AppCompatImageView>(R.id.icon).setImageResource(
                                            R.drawable.ic_main_tab_my_normal
                                        )
                                    findViewById<AppCompatTextView>(R.id.label).setTextColor(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.colorPrimaryDark
                                        )
                                    )
                                }
                            }
                        }

                        // Both branches set the same label colour; only the icon differs by tag.
                        override fun onTabSelected(tab: TabLayout.Tab?) {
                            if (tab != null) {
                                tab.customView?.apply {
                                    if (tab.tag == "template")
                                        findViewById<AppCompatImageView>(R.id.icon).setImageResource(
                                            R.drawable.ic_main_tab_template_normal
                                        )
                                    else
                                        findViewById<AppCompatImageView>(R.id.icon).setImageResource(
                                            R.drawable.ic_main_tab_my_normal
                                        )
                                    findViewById<AppCompatTextView>(R.id.label).setTextColor(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.colorPrimaryDark
                                        )
                                    )
                                }
                                // Navigation happens only when the nav host currently shows the
                                // other tab's fragment. Selecting a tab whose fragment is already
                                // shown, such as at start-up, does not push the same destination
                                // again.
                                if (tab.tag == "my" && binding.tabsFragment.findNavController().currentDestination?.id == R.id.templateFragment) {
                                    binding.tabsFragment.findNavController().navigate(R.id.my)
                                    // Records a "main_click" analytics event whose single-entry
                                    // map has the tab's key mapped to "1".
                                    MobclickAgent.onEvent(
                                        this@MainActivity,
                                        "main_click",
                                        "我的".let { Collections.singletonMap(it, "1") }
                                    )
                                } else if (tab.tag == "template" && binding.tabsFragment.findNavController().currentDestination?.id == R.id.myFragment) {
                                    binding.tabsFragment.findNavController()
                                        .navigate(R.id.template)
                                    MobclickAgent.onEvent(
                                        this@MainActivity,
                                        "main_click",
                                        "模板".let { Collections.singletonMap(it, "1") }
                                    )
                                }
                            }
                        }

                        // Restores the unselected icon and the tabLabelColor label colour. Any tag
                        // other than "template" is treated as the "my" tab.
                        override fun onTabUnselected(tab: TabLayout.Tab?) {
                            tab?.customView?.apply {
                                if (tab?.tag == "template")
                                    findViewById<AppCompatImageView>(R.id.icon).setImageResource(
                                        R.drawable.ic_main_tab_template_selected
                                    )
                                else
                                    findViewById<AppCompatImageView>(R.id.icon).setImageResource(
                                        R.drawable.ic_main_tab_my_selected
                                    )
                                findViewById<AppCompatTextView>(R.id.label).setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.tabLabelColor
                                    )
                                )
                            }
                        }

                    })
                    // The first tab is already selected from addTab. This call lets the
                    // now-attached listener style it, through the reselect callback rather than
                    // onTabSelected.
                    getTabAt(INITIAL_TAB)?.select()
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Only an intent with the "my" extra set to true changes tabs; a null intent or a missing
        // extra does nothing.
        if (intent?.getBooleanExtra(
                "my",
                false
            ) == true
        ) {
            // If the tabs have not been built yet, getTabAt returns null and the whole block,
            // including the guide event, is skipped.
            binding.tabLayout.getTabAt(INITIAL_TAB + 1)?.also {
                if (intent.getBooleanExtra(
                        "draft",
                        false
                    )
                ) {
                    // A "draft" extra posts a one-shot Event to guideState, which the view model
                    // can use to trigger the guide.
                    viewModel.guideState.setValue(
                        Event(
                            Unit
                        )
                    )
                }
                if (!it.isSelected) {
                    // onNewIntent runs before the activity resumes, so selection waits for
                    // RESUMED. The tab listener's navigation then runs against a resumed activity.
                    lifecycleScope.launchWhenResumed {
                        it.select()
                    }
                }
            }
        }
    }

    /**
     * Fills an inflated tab_layout view, which must contain views with the ids icon and label,
     * with a label string and its initial icon.
     */
    private fun setTabContent(
        view: View,
        @StringRes label: Int,
        @DrawableRes icon: Int
    ) {
        view.findViewById<AppCompatImageView>(R.id.icon).setImageResource(icon)
        view.findViewById<AppCompatTextView>(R.id.label).setText(label)
    }
}
