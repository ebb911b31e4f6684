package app.ui.project.swipe

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import app.binding.ProjectItemBinding
import app.slideshow.swipe.SwipeStatus
import app.slideshow.swipe.SwipeViewHolder
import com.rallevex.slideshow.model.SimpleProject
import kotlin.math.abs
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import unnamed.ActionClickListener

class SwipeProjectViewHolder(view: View, val callback: SwipeProjectAdapter.Callbacks) :
    SwipeViewHolder<SimpleProject>(view) {

    /**
     * The binding is resolved on first use, not at construction; a layout with no matching binding
     * throws at that point.
     */
    private val binding by lazy { DataBindingUtil.bind<ViewDataBinding>(itemView) ?: throw IllegalArgumentException("cannot find the matched layout.") }

    fun getBinding(): ProjectItemBinding =
        binding as ProjectItemBinding

    override fun bind(data: SimpleProject, position: Int, extra: Int) {
        getBinding().setProject(data)
        getBinding().deleteButton.setOnClickListener(ActionClickListener(0, this, data))
        getBinding().moreButton.setOnClickListener(ActionClickListener(1, this, data))
        getBinding().rootLayout.setOnClickListener(ActionClickListener(2, this, data))
        getBinding().editButton.setOnClickListener(ActionClickListener(3, this, data))
        getBinding().videoImage.setOnClickListener(ActionClickListener(4, this, data))
    }

    /**
     * Swipe offset as a fraction of the row: delete button width over content width, e.g. 120 /
     * 600 gives 0.2.
     */
    override fun getSwipeOffset(): Float {
        return getBinding().deleteButton.width.toFloat() / getBinding().rootLayout.width
    }

    /**
     * The offset is applied in pixels; each step is clamped to one button width before it is
     * added.
     */
    override fun setSwipeOffset(offset: Float) {
        val deltaUnit = offset

        // A rightward drag does nothing while the row is closed.
        if (deltaUnit > 0 && status.contentTranslationX == 0f) {
            return // avoid sliding to right
        }

        val delta =
            if (abs(deltaUnit) > getBinding().deleteButton.width) {
                if (deltaUnit > 0)
                    getBinding().deleteButton.width.toFloat()
                else
                    -getBinding().deleteButton.width.toFloat()
            } else {
                deltaUnit
            }

        var newContentTranslation = status.contentTranslationX + delta

        // Content stays within plus or minus the button width, e.g. width 120, current -100 and
        // delta -50 gives -120.
        if (abs(newContentTranslation) > getBinding().deleteButton.width) {
            newContentTranslation = if (newContentTranslation > 0)
                getBinding().deleteButton.width.toFloat()
            else
                -getBinding().deleteButton.width.toFloat()
        }

        // The button rests off-screen at a translation equal to its width and moves in toward 0,
        // never past it.
        var newMenuTranslation = status.menuTranslationX + delta
        if (newMenuTranslation < 0) {
            newMenuTranslation = 0f // can't move to left
        }

        // show the delete button again once it starts sliding in
        if (newMenuTranslation < getBinding().deleteButton.width && getBinding().deleteButton.visibility == View.INVISIBLE) {
            getBinding().deleteButton.visibility = View.VISIBLE
        }

        getBinding().rootLayout.translationX = newContentTranslation
        getBinding().deleteButton.translationX = newMenuTranslation
    }

    override fun currentStatus(): SwipeStatus {
        val status = SwipeStatus()

        status.contentTranslationX = getBinding().rootLayout.translationX
        status.menuTranslationX = getBinding().deleteButton.translationX
        status.position = bindingAdapterPosition

        if (status.contentTranslationX == 0f && status.contentTranslationX == -getBinding().deleteButton.width.toFloat()) {
            return status
        }

        // Snap on release: past half the button width to the left opens fully with the button at
        // 0; otherwise it closes with the button pushed out by its width. With width 120, -70
        // opens and -50 closes.
        if (status.contentTranslationX < -getBinding().deleteButton.width / 2.0f) {
            status.contentTranslationX = -getBinding().deleteButton.width.toFloat()
            status.menuTranslationX = 0f
        } else {
            status.contentTranslationX = 0f
            status.menuTranslationX = getBinding().deleteButton.width.toFloat()
        }

        return status
    }

    /**
     * Jumps to closed without animation and keeps the cached status in step with the views.
     */
    override fun reset() {
        getBinding().rootLayout.translationX = 0f
        getBinding().deleteButton.translationX = getBinding().deleteButton.width.toFloat()

        status.contentTranslationX = 0f
        status.menuTranslationX = getBinding().deleteButton.width.toFloat()
    }

    /**
     * Animates to closed over 300 ms; the status is set to closed at once, before the animation
     * finishes.
     */
    override fun close() {
        ObjectAnimator.ofFloat(getBinding().rootLayout, View.TRANSLATION_X, getBinding().rootLayout.translationX, 0f).also {
            it.duration = 300L
            it.interpolator = AccelerateInterpolator()
        }.start()

        ObjectAnimator.ofFloat(getBinding().deleteButton, View.TRANSLATION_X, getBinding().deleteButton.translationX, getBinding().deleteButton.width.toFloat()).also {
            it.duration = 300L
            it.interpolator = AccelerateInterpolator()
        }.start()

        status.contentTranslationX = 0f
        status.menuTranslationX = getBinding().deleteButton.width.toFloat()
    }

    /**
     * Restores saved translations; the button is only made visible here when it sits fully open at
     * 0.
     */
    override fun bindStatus(status: SwipeStatus) {
        getBinding().rootLayout.translationX = status.contentTranslationX
        getBinding().deleteButton.translationX = status.menuTranslationX

        if (getBinding().deleteButton.translationX == 0f) {
            getBinding().deleteButton.visibility = View.VISIBLE
        }
    }
}
