/*
 * Registers a data-binding adapter for the "transition" attribute; the file annotations compile it
 * into the shared BindingAdapters facade class that other files also add to.
 */
@file:JvmMultifileClass
@file:JvmName("BindingAdapters")

package app.ui.binding

import androidx.databinding.BindingAdapter
import com.rallevex.slideshow.model.TransitionItem
import com.rallevex.slideshow.ui.widget.transition.TransitionImageView

/**
 * Starts the row's transition preview; the "none" item has no preview to play.
 */
@BindingAdapter("transition")
fun setTransitionItem(view: TransitionImageView, item: TransitionItem?) {
    // A null item, like the "none" item, leaves the view exactly as it was.
    if (item != null && !item.isNone) {
        view.setupTransition(item)
    }
}
