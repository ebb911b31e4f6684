/*
 * Shows one genre's templates in a grid and routes clicks on them. A click without storage write
 * permission stores the template in the shared view model and posts event 1. The resumed
 * fragment's observer then requests the permission, and the grant callback loads the stored
 * template through TemplateModelLoader. The loader hands a MediaModel to addMedias, which opens
 * the album screen. While resumed, the fragment also watches guideShown so it can highlight the
 * first grid cell in the activity's guide overlay.
 */
package app.template.loader

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.edit
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import ui.adapter.EventObserver
import ui.adapter.PermissionCallbacks
import ui.adapter.SinglePermissionResult
import app.ui.placeholder.PlaceholderAdapter
import app.ui.template.TemplateAdapter
import app.template.loader.TemplateModelLoader as TemplateLoadAction
import app.binding.RecyclerViewBinding
import app.ui.base.BaseBindingFragment
import app.touch.guide.GuideOverlayView
import app.touch.guide.HighlightArea
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.MediaModel
import com.rallevex.slideshow.model.Template
import com.rallevex.slideshow.template.prview.TemplatePreviewActivity
import com.rallevex.slideshow.ui.activity.App
import com.rallevex.slideshow.ui.activity.album.AlbumActivity
import com.rallevex.slideshow.ui.fragment.template.TemplateViewModel
import com.umeng.analytics.MobclickAgent
import java.util.Collections

class TemplateListFragment: BaseBindingFragment() {

    /**
     * Scoped to the activity, so every page of this fragment shares one instance, including its
     * currentTemplate and events.
     */
    private val viewModel by activityViewModels<TemplateViewModel>()

    private val binding by lazyBinding<RecyclerViewBinding>()
    /**
     * Selects the genre (0..5) this page lists. It must be set before onViewCreated, because the
     * list is filtered once there and any other value throws.
     */
    var genreIndex = DEFAULT_GENRE_INDEX

    /**
     * Registered at creation, as AndroidX requires; event 1 launches it.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    override fun getLayoutId(): Int {
        return R.layout.fragment_template_page
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()
        val callbacks = PermissionCallbacks()
        callbacks.apply {
            granted {
                // currentTemplate is set by the click handler when permission was missing; if it
                // is null there is no pending click and nothing loads.
                viewModel.currentTemplate?.let { template ->
                    viewModel.launchDefault(TemplateLoadAction(viewModel, template, this@TemplateListFragment::addMedias))
                }
            }
            // Stored as onDenied, so a denial does nothing here.
            neverAsk {
            }
        }
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            SinglePermissionResult(callbacks, Manifest.permission.WRITE_EXTERNAL_STORAGE, activity)
        )
    }

    override fun onBindingDestroyed() {
        // Detaches the ConcatAdapter from the RecyclerView when the binding is torn down.
        binding.recyclerView.adapter = null
    }

    override fun onPause() {
        super.onPause()
        // Observers are added in onResume and removed here, so only the resumed page reacts to the
        // shared events; without removal, each resume would stack another observer.
        viewModel.events.removeObservers(viewLifecycleOwner)
        viewModel.guideShown.removeObservers(viewLifecycleOwner)
    }

    override fun onResume() {
        super.onResume()
        viewModel.events.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                // 1: storage permission is missing, ask for it
                1 -> {
                    // Launched here, not from the click, so the request comes from the visible
                    // page.
                    permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE, null)
                }
            }
        })
        viewModel.guideShown.observe(viewLifecycleOwner) {
            if (it) {
                // Records guide_two as false in the "slideshow" preferences once the guide is
                // shown.
                requireContext().getSharedPreferences("slideshow", Context.MODE_PRIVATE)
                    .edit {
                        putBoolean("guide_two", false)
                    }

                // Posting defers the measurement to a later main-thread pass, so the grid's first
                // cell has its on-screen bounds.
                view?.post {
                    val rect = Rect()
                    binding.recyclerView.getChildAt(0).let { root ->
                        (root as ViewGroup).getChildAt(0)
                            .getGlobalVisibleRect(rect)
                        // Both edges shift down by the stable top inset and the height is kept:
                        // with a 24 px inset, a cell at 100..300 becomes 124..324.
                        rect.top = rect.top + requireActivity().window.decorView.rootWindowInsets.stableInsetTop
                        rect.bottom = rect.bottom + requireActivity().window.decorView.rootWindowInsets.stableInsetTop
                        val guideOverlayView = (requireActivity().window.decorView as ViewGroup).findViewWithTag<GuideOverlayView>("guide")
                        guideOverlayView
                            .showHighlight(HighlightArea(
                                rect, (requireContext().resources.displayMetrics.density * 10 + 0.5f).toInt(), false), false)
                    }
                }
            }
        }

    }

    /**
     * Completion callback for TemplateModelLoader; it passes the loaded media to the album screen
     * as the "media" extra.
     */
    private fun addMedias(media: MediaModel) {
        val intent = Intent(requireContext(), AlbumActivity::class.java)
        intent.putExtra("media", media)
        startActivity(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.apply {
            adapter = ConcatAdapter(TemplateAdapter {
                onTemplateClick { template, _ ->
                    if (viewModel.getApplication<App>().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                        viewModel.postEvent(1)
                        // Kept in the activity-scoped view model so the grant callback registered
                        // in onCreate can load it after the user answers.
                        viewModel.currentTemplate = template
                    } else {
                        viewModel.launchDefault(TemplateLoadAction(viewModel, template, this@TemplateListFragment::addMedias))

                    }

                    // Logs main_click with a single key, the Chinese label for the genre (a
                    // fallback label for unknown indices), and value "1".
                    MobclickAgent.onEvent(requireContext(), "main_click",
                        Collections.singletonMap<String, String>(when (genreIndex) {
                            0 -> "推荐"
                            1 -> "生日"
                            2 -> "爱情"
                            3 -> "旅行"
                            4 -> "纪念日"
                            5 -> "全部"
                            else -> "未知"
                        }, "1"))
                }

                onPageSelected { position ->
                    val intent = Intent(requireContext(), TemplatePreviewActivity::class.java)
                    // The preview screen gets this page's genre and the selected position.
                    intent.putExtra("genre", genreIndex)
                    intent.putExtra("pos", position)
                    startActivity(intent)
                }

            }.apply {

                // Maps the index to the genre key stored on templates. Index 5 maps to empty, and
                // any index outside 0..5 throws here.
                val genreStr = when (genreIndex) {
                    0 -> "recommend"
                    1 -> "birthday"
                    2 -> "love"
                    3 -> "travel"
                    4 -> "anniversary"
                    5 -> ""
                    else -> throw IllegalArgumentException("未知类型")
                }

                // An empty genre means every template except the recommended ones
                val list = ArrayList<Template>()
                if (TextUtils.isEmpty(genreStr)) {
                    viewModel.templates.forEach {
                        if (!it.genre.contentEquals("recommend")) {
                            list.add(it)
                        }
                    }
                } else {
                    viewModel.templates.forEach {
                        if (it.genre.contentEquals(genreStr)) {
                            list.add(it)
                        }
                    }
                }

                // The filtered list is submitted only once, at view creation, so later changes to
                // viewModel.templates show only after the view is recreated.
                submitList(list)

            }, PlaceholderAdapter())

            // The last item (footer) spans the whole row
            (layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {

                    // itemCount counts both adapters, so the last position is the placeholder's.
                    // For example, 8 templates plus a one-item footer give 9 items, and only
                    // position 8 takes the full spanCount.
                    return if (position == (binding.recyclerView.adapter as ConcatAdapter).itemCount - 1) {
                        (binding.recyclerView.layoutManager as GridLayoutManager).spanCount
                    } else 1
                }
            }
        }
    }

    companion object {
        /**
         * Index 0 selects the "recommend" genre.
         */
        private const val DEFAULT_GENRE_INDEX = 0
    }

}

/**
 * Lets callbacks be written as granted { }; the block receives the String that setOnGranted
 * supplies.
 */
private fun PermissionCallbacks.granted(onGranted: (String) -> Unit) = setOnGranted(onGranted)

private fun PermissionCallbacks.neverAsk(onNeverAsk: () -> Unit) {
    onDenied = onNeverAsk
}
