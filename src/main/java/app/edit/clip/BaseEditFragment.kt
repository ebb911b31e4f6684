/*
 * Base for the bottom edit panels. Each panel shares one activity-scoped EditViewModel, wires its
 * close and apply buttons and the back key, and slides itself down before it is removed. Close and
 * back call onBeforeDismiss and apply calls onApply. All three then run animateOutAndDismiss, and
 * the dismissing flag makes sure a panel is dismissed only once. Subclasses supply titleRes and
 * the two hooks.
 */
package app.edit.clip

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.addCallback
import androidx.fragment.app.commit
import androidx.fragment.app.createViewModelLazy
import app.ui.base.BaseBindingFragment
import com.rallevex.slideshow.R
import com.rallevex.slideshow.edit.EditViewModel

abstract class BaseEditFragment : BaseBindingFragment() {
  /**
   * The store and the factory both come from the host activity, so every panel in the same
   * activity gets the same EditViewModel.
   */
  val viewModel by createViewModelLazy(
    EditViewModel::class,
    ViewModelStoreLambda(this),
    ViewModelFactoryLambda(this)
  )

  /**
   * Set when the slide-out starts so that back presses and button taps cannot start a second
   * dismissal; onViewCreated resets it.
   */
  private var dismissing = false

  /**
   * Zero means no title, and onViewCreated then leaves the title view untouched.
   */
  open val titleRes: Int
    get() = 0

  open fun onBeforeDismiss() {
    // Override if necessary
  }

  open fun onApply() {
    // Override if necessary
  }

  open fun handleBack() {
    if (dismissing) return
    onBeforeDismiss()
    animateOutAndDismiss()
  }

  fun animateOutAndDismiss() {
    if (dismissing) return
    dismissing = true
    // The buttons are disabled at once so they cannot be tapped again during the 250 ms slide.
    requireView().findViewById<View>(R.id.close)?.isEnabled = false
    requireView().findViewById<View>(R.id.apply)?.isEnabled = false
    // Moves the whole view from its resting place down by its own height, which takes it off the
    // bottom edge.
    ObjectAnimator.ofFloat(requireView(), View.TRANSLATION_Y, 0f, requireView().height.toFloat()).apply {
      duration = 250
      addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
          // No action needed
        }

        // Event 7 is posted and the fragment removed only here, so a cancelled animation leaves
        // the panel in place with dismissing still true.
        override fun onAnimationEnd(animation: Animator) {
          viewModel.postEvent(7)
          parentFragmentManager.commit {
            remove(this@BaseEditFragment)
          }
        }

        override fun onAnimationCancel(animation: Animator) {
          // No action needed
        }

        override fun onAnimationRepeat(animation: Animator) {
          // No action needed
        }
      })
      start()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    dismissing = false

    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
      handleBack()
    }

    view.findViewById<View>(R.id.close)?.setOnClickListener(ClickDispatcher(0, this))
    view.findViewById<View>(R.id.apply)?.setOnClickListener(ClickDispatcher(1, this))

    if (titleRes != 0) {
      view.findViewById<TextView>(R.id.title)?.setText(titleRes)
    }
  }
}
