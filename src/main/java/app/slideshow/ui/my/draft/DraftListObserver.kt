/*
 * Keeps the draft list screen in step with observed data: each new list goes to the recycler's
 * adapter, cast to SimpleProjectAdapter, and an empty view is shown for an empty list and hidden
 * otherwise.
 */
package app.slideshow.ui.my.draft

import com.rallevex.slideshow.ui.fragment.my.recycler
import com.rallevex.slideshow.ui.fragment.my.stub
import android.view.View
import androidx.lifecycle.Observer
import app.ui.project.swipe.SwipeProjectAdapter as SimpleProjectAdapter
import com.rallevex.slideshow.model.SimpleProject
import com.rallevex.slideshow.ui.fragment.my.MyDraftFragment

class DraftListObserver(private val fragment: MyDraftFragment) :
    Observer<List<SimpleProject>> {
    override fun onChanged(projects: List<SimpleProject>) {
        (fragment.binding.recycler.adapter as SimpleProjectAdapter).setItems(
            projects.toList()
        )
        if (projects.isEmpty()) {
            // A ViewStub can be inflated only once, so later empty lists reuse the stored
            // emptyView.
            if (!fragment.binding.stub.isInflated) {
                fragment.emptyView = fragment.binding.stub.viewStub?.inflate()
            }
            fragment.emptyView?.visibility=View.VISIBLE
        }else{
            fragment.emptyView?.visibility=View.GONE
        }
    }
}
