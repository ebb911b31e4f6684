/*
 * Pushes each new project list into the recycler's adapter and toggles an empty-state view,
 * inflating it from its stub the first time the list is empty.
 */
package app.slideshow.ui.my.draft

import com.rallevex.slideshow.ui.fragment.my.recycler
import com.rallevex.slideshow.ui.fragment.my.stub
import android.view.View
import androidx.lifecycle.Observer
import com.rallevex.slideshow.model.SimpleProject
import com.rallevex.slideshow.ui.fragment.my.MyProjectFragment
import app.ui.project.swipe.SwipeProjectAdapter as SimpleProjectAdapter

class ProjectListObserver(
    private val fragment: MyProjectFragment
) : Observer<List<SimpleProject>> {

    override fun onChanged(items: List<SimpleProject>) {
        with(fragment.binding.recycler.adapter as SimpleProjectAdapter) {
            // toList() gives the adapter its own copy instead of the observed list.
            setItems(items.toList())
        }
        if (items.isEmpty()) {
            if (!fragment.binding.stub.isInflated)
                // A ViewStub inflates only once, so the view is kept in rootView and later updates
                // only change its visibility.
                fragment.rootView = fragment.binding.stub.viewStub?.inflate()
            fragment.rootView?.visibility = View.VISIBLE
        } else {
            fragment.rootView?.visibility = View.GONE
        }
    }
}
