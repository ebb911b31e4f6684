/*
 * Removes the fragment tagged "edit" once an animation ends; the start, cancel and repeat
 * callbacks do nothing.
 */
package d.a.a.edit

import android.animation.Animator
import android.animation.ObjectAnimator
import com.rallevex.slideshow.edit.EditActivity

class FragmentRemovalListener(
    val activity: EditActivity,
    firstAnimator: ObjectAnimator,
    secondAnimator: ObjectAnimator
) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        val fragment = activity.supportFragmentManager.findFragmentByTag("edit")
        // If the fragment is already gone, nothing happens; commit schedules the removal rather
        // than running it at once.
        if (fragment != null) {
            activity.supportFragmentManager.beginTransaction()
                .remove(fragment)
                .commit()
        }
    }

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {}
}
