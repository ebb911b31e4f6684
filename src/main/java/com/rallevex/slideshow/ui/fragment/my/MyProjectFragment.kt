/*
 * Lists projects in a swipe list whose edit, delete, share and item-click callbacks are each
 * handled by an object that receives this fragment. It shares the activity-scoped MyViewModel, and
 * that model's project list goes to ProjectListObserver, which is bound to the view lifecycle. The
 * companion's viewModelOf gives outside code this fragment's view model.
 */
package com.rallevex.slideshow.ui.fragment.my

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import app.ui.project.swipe.SwipeProjectAdapter
import app.binding.SwipeRecyclerBinding
import app.ui.base.BaseBindingFragment
import app.slideshow.ui.my.draft.DeleteDialogHandler
import app.slideshow.ui.my.draft.OpenMoreMenuAction
import app.slideshow.ui.my.draft.PlayVideoAction
import app.slideshow.ui.my.draft.ProjectCreateHandler
import app.slideshow.ui.my.draft.ProjectListObserver
import com.rallevex.slideshow.R

class MyProjectFragment : BaseBindingFragment() {

    companion object {

        const val DEFAULT_INDEX = 0

        fun viewModelOf(fragment: MyProjectFragment) = fragment.viewModel
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_project

    val viewModel: MyViewModel by activityViewModels()

    val binding by lazyBinding<SwipeRecyclerBinding>()

    var dialog: DialogFragment? = null

    /** The action classes reach this fragment as their owner's fragment. */
    val fragment get() = this

    var rootView: View? = null

    private fun initData() {
        binding.recycler.itemAnimator = DefaultItemAnimator().apply {
            // A zero change duration makes updated rows redraw in place instead of cross-fading
            // between old and new content.
            changeDuration = 0
        }
        binding.recycler.adapter = SwipeProjectAdapter {
            onEdit = ProjectCreateHandler(this@MyProjectFragment)
            onDelete = DeleteDialogHandler(this@MyProjectFragment)
            onShare = OpenMoreMenuAction(this@MyProjectFragment)
            onItemClick = PlayVideoAction(this@MyProjectFragment)
        }
    }

    private fun initRegister() {
        // Observing with viewLifecycleOwner ties the subscription to the view, so it ends when the
        // view is destroyed and is renewed when the view is recreated.
        viewModel.projects.observe(viewLifecycleOwner, ProjectListObserver(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initRegister()
    }
}

// The binding's views under the names the projects list uses.
internal val SwipeRecyclerBinding.recycler get() = swipeList
internal val SwipeRecyclerBinding.stub get() = emptyStub
