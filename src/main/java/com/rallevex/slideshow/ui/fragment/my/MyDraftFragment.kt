/*
 * Shows the draft projects in a swipe list and sends each row's edit, delete and share callbacks,
 * and the view model's draft list, events and progress, to separate action and handler objects
 * that each receive this fragment. The view model is scoped to the activity, so any fragment in
 * the same activity that asks for MyViewModel gets the same instance. Setup runs in onViewCreated:
 * the adapter is attached first, then the observers, which are bound to the view lifecycle and
 * stop with the view.
 */
package com.rallevex.slideshow.ui.fragment.my

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import ui.adapter.EventObserver
import app.ui.project.swipe.SwipeProjectAdapter
import app.binding.SwipeListBinding
import app.ui.dialog.ProgressDialog as EditLoadingDialog
import app.ui.base.BaseBindingFragment
import app.slideshow.ui.my.draft.OpenDraftAction
import app.slideshow.ui.my.draft.DraftEventHandler
import app.slideshow.ui.my.draft.DraftListObserver
import app.slideshow.ui.my.draft.ProgressHandler
import app.slideshow.ui.my.draft.ProjectSelectedHandler
import app.slideshow.ui.my.draft.ShowConfirmDialogAction
import com.rallevex.slideshow.R

class MyDraftFragment : BaseBindingFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_draft

    val viewModel: MyViewModel by activityViewModels()

    val binding by lazyBinding<SwipeListBinding>()

    var emptyView: View? = null

    var disposable: EditLoadingDialog? = null

    var dialog: DialogFragment? = null

    /** The action classes reach this fragment as their owner's fragment. */
    val fragment get() = this

    private fun initData() {
        // Each callback is an object built with this fragment, so the handlers can reach its
        // binding, view model and dialog fields.
        binding.recycler.adapter = SwipeProjectAdapter {
            onEdit = OpenDraftAction(this@MyDraftFragment)
            onDelete = ShowConfirmDialogAction(this@MyDraftFragment)
            onShare = ProjectSelectedHandler(this@MyDraftFragment)
        }
    }

    private fun initRegister() {
        viewModel.pinnedProjects.observe(viewLifecycleOwner, DraftListObserver(this))
        viewModel.events.observe(viewLifecycleOwner, EventObserver(DraftEventHandler(this)))
        viewModel.progress.observe(viewLifecycleOwner, EventObserver(ProgressHandler(this)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initRegister()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The loading dialog is dismissed and its reference cleared when the view goes away, so it
        // is not left showing over a destroyed view.
        disposable?.dismiss()
        disposable = null
    }
}

// The binding's views under the names the drafts list uses.
internal val SwipeListBinding.recycler get() = recyclerView
internal val SwipeListBinding.stub get() = emptyStub
