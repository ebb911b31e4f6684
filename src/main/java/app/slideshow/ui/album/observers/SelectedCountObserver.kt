/*
 * Mirrors the selected media list into the fragment's selection strip. It submits the list and
 * hides the dialog when the list is empty; otherwise it slides the root back to zero translation
 * the first time, and it always updates the title count. The fragment's dialogShown flag is set
 * right after the slide starts, so later non-empty updates skip the animation.
 */
package app.slideshow.ui.album.observers

import android.animation.Animator
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.MediaItem
import com.rallevex.slideshow.ui.fragment.album.MediaFragment
import app.ui.media2.MediaAdapter as MediaSelectedAdapter

class SelectedCountObserver<T>(val fragment: MediaFragment): Observer<T?> {

    override fun onChanged(t: T?) {
        val list = t as List<MediaItem>
        with (fragment.binding) {
            (albumList.adapter as MediaSelectedAdapter).submitList(
                list
            )
            if (list.isEmpty()) {
                fragment.hideDialog()
            } else {
                if (!fragment.dialogShown) {
                    // Animates from the current translationY to 0 over 100 ms, and the root is
                    // made visible only when the animation ends.
                    ObjectAnimator.ofFloat(
                        root,
                        View.TRANSLATION_Y, root.translationY, 0f
                    ).apply {
                        duration = 100
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animator: Animator) {
                            }

                            override fun onAnimationEnd(animator: Animator) {
                                fragment.binding.root.visibility = View.VISIBLE
                            }

                            override fun onAnimationCancel(animator: Animator) {
                            }

                            override fun onAnimationRepeat(animator: Animator) {
                            }
                        })
                        start()
                    }
                    // Set as soon as the animation starts rather than when it ends, so an update
                    // that arrives during the 100 ms slide does not start a second animation.
                    fragment.dialogShown = true
                }
            }

            // In template output the count skips entries with an empty uri, so five entries with
            // two uris filled show 2.
            title.text = if (!fragment.viewModel.outputForTemplate)  {
                fragment.getString(R.string.text_selected_num, list.size)
            } else {
                fragment.getString(R.string.text_selected_num, list.count { !TextUtils.isEmpty(it.uri) })
            }
        }
    }
}
