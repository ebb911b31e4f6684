/*
 * Shows a media grid with a footer and, below it, a strip of selected media, both driven by the
 * activity-shared AlbumViewModel. A grid tap either returns the media to the calling activity or
 * toggles its selection, and removing an item from the strip toggles it the same way. Observers
 * push images and selectedMedias into the views. The left icon launches a sync of the selection
 * and slides the view away with hideDialog.
 */
package com.rallevex.slideshow.ui.fragment.album

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import com.rallevex.slideshow.R
import app.ui.media.MediaAdapter
import app.ui.placeholder.PlaceholderAdapter
import app.ui.media2.MediaAdapter as SelectedMediaAdapter
import app.slideshow.ui.album.observers.MediaListObserver
import app.slideshow.ui.album.observers.SelectedCountObserver
import app.binding.AlbumFragmentBinding
import com.rallevex.slideshow.model.ImageModel
import com.rallevex.slideshow.ui.activity.album.AlbumViewModel
import app.album.action.SyncSelectedMediasAction
import app.ui.base.BaseBindingFragment

class MediaFragment : BaseBindingFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_media
    }

    val viewModel: AlbumViewModel by activityViewModels()

    val binding by lazyBinding<AlbumFragmentBinding>()

    /**
     * hideDialog returns early while this is false and sets it false once its animation starts.
     */
    var dialogShown = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.photoList.adapter = ConcatAdapter(
            MediaAdapter(
                selectionEnabled = !viewModel.outputForTemplate,
                count = viewModel.mediaCount
            ) {
                // In replace mode the tapped media goes back as an ImageModel under "image" and
                // the activity finishes, with no change to the selection.
                if (viewModel.replaceMedia) {
                    requireActivity().let { activity ->
                        activity.setResult(
                            Activity.RESULT_OK,
                            Intent().putExtra("image", ImageModel(it.uri))
                        )
                        activity.finish()
                    }
                } else {
                    viewModel.toggleSelection(it)
                }
            },
            PlaceholderAdapter(R.layout.item_photo_foot))
        // The footer spans the whole row while it is visible
        (binding.photoList.layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // adapters[1] is the PlaceholderAdapter from the ConcatAdapter order above; with 10
            // items, a visible footer and spanCount 4, position 9 spans 4 and the rest span 1.
            override fun getSpanSize(position: Int): Int {
                val adapter = binding.photoList.adapter as ConcatAdapter
                val itemCount = adapter.getItemCount()
                return if (position == itemCount - 1 && (adapter.adapters[1] as PlaceholderAdapter).visible) {
                    (binding.photoList.layoutManager as GridLayoutManager).spanCount
                } else {
                    1
                }
            }
        }

        // Without item animators, list updates redraw immediately instead of animating.
        binding.photoList.itemAnimator = null
        binding.albumList.itemAnimator = null

        // Deleting from the strip goes through the same toggleSelection as a grid tap.
        binding.albumList.adapter =
            SelectedMediaAdapter(viewModel.outputForTemplate, deleteCallback = {
                viewModel.toggleSelection(it)
            })

        binding.setLifecycleOwner(viewLifecycleOwner)
        // Lets layout expressions read the view model.
        binding.setViewModel(viewModel)

        viewModel.images.observe(viewLifecycleOwner, MediaListObserver(this))
        viewModel.selectedMedias.observe(viewLifecycleOwner, SelectedCountObserver(this))

        binding.leftIcon.setOnClickListener {
            // The sync is launched before hiding, and hideDialog does not wait for it.
            val action = SyncSelectedMediasAction(viewModel)
            viewModel.launchDefault(action)
            hideDialog()
        }
    }

    fun hideDialog() {
        if (!dialogShown) return
        // Slides the root from its current translationY to 450 px over 100 ms, then hides it.
        ObjectAnimator.ofFloat(
            binding.root,
            View.TRANSLATION_Y,
            binding.root.translationY,
            25f + 425f
        ).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                // The root becomes GONE only when the animation ends; on cancel it stays visible.
                override fun onAnimationEnd(p0: Animator) {
                    binding.root.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            duration = 100L
            start()
        }
        // Reset right away, so a second call during the animation returns early.
        dialogShown = false
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
