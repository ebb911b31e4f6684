/*
 * Drives one swipeable project row in which the content view slides left to uncover a delete
 * button that rests to its right. The swipe framework feeds drag offsets into setSwipeOffset,
 * which moves both views relative to the inherited status. currentStatus snaps the row fully open
 * or closed, while bindStatus, reset and close apply or animate a stored state. The two
 * translations and status must stay in step: closed is content 0 with the button at its own width,
 * and open is content at minus that width with the button at 0.
 */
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
     * bind creates the binding on first use, so itemView must come from a data-binding layout;
     * otherwise the first access throws.
     */
    private val binding by lazy { DataBindingUtil.bind<ViewDataBinding>(itemView) ?: throw IllegalArgumentException("cannot find the matched layout.") }

    fun getBinding(): ProjectItemBinding =
        binding as ProjectItemBinding

    /**
     * Each tappable view gets a new ActionClickListener with its own code from 0 to 4, this holder
     * and the bound project, replacing the listeners from an earlier bind of a recycled row.
     */
    override fun bind(data: SimpleProject, position: Int, extra: Int) {
        getBinding().item = data
        getBinding().btnDelete.setOnClickListener(ActionClickListener(0, this, data))
        getBinding().moreButton.setOnClickListener(ActionClickListener(1, this, data))
        getBinding().content.setOnClickListener(ActionClickListener(2, this, data))
        getBinding().editButton.setOnClickListener(ActionClickListener(3, this, data))
        getBinding().videoImage.setOnClickListener(ActionClickListener(4, this, data))
    }

    /**
     * This is the button width as a fraction of the row width, e.g. 200 / 1000 = 0.2. Before
     * layout, a zero content width gives Infinity or NaN.
     */
    override fun getSwipeOffset(): Float {
        return getBinding().btnDelete.width.toFloat() / getBinding().content.width
    }

    /**
     * offset is added to the stored status, not to the views' current positions, and status is not
     * changed here, so every call starts from the same saved state.
     */
    override fun setSwipeOffset(offset: Float) {
        val deltaUnit = offset

        if (deltaUnit > 0 && status.contentTranslationX == 0f) {
            return // avoid sliding to right
        }

        // A single offset is capped at the button width; with a 200px button, -300 becomes -200.
        val delta =
            if (abs(deltaUnit) > getBinding().btnDelete.width) {
                if (deltaUnit > 0)
                    getBinding().btnDelete.width.toFloat()
                else
                    -getBinding().btnDelete.width.toFloat()
            } else {
                deltaUnit
            }

        var newContentTranslation = status.contentTranslationX + delta

        // Content stays within plus or minus the button width. From closed with a 200px button,
        // offset -50 gives content -50 and button 150, and -300 gives content -200 and button 0,
        // which is fully open.
        if (abs(newContentTranslation) > getBinding().btnDelete.width) {
            newContentTranslation = if (newContentTranslation > 0)
                getBinding().btnDelete.width.toFloat()
            else
                -getBinding().btnDelete.width.toFloat()
        }

        var newMenuTranslation = status.menuTranslationX + delta
        // The button moves by the same delta but stops at its open position, 0.
        if (newMenuTranslation < 0) {
            newMenuTranslation = 0f // can't move to left
        }

        // show the delete button again once it starts sliding in
        if (newMenuTranslation < getBinding().btnDelete.width && getBinding().btnDelete.visibility == View.INVISIBLE) {
            getBinding().btnDelete.visibility = View.VISIBLE
        }

        getBinding().content.translationX = newContentTranslation
        getBinding().btnDelete.translationX = newMenuTranslation
    }

    /**
     * Snaps the row to the nearer end. With a 200px button, content at -120 is past the -100
     * midpoint and becomes open (content -200, button 0); -80 becomes closed (content 0, button
     * 200).
     */
    override fun currentStatus(): SwipeStatus {
        val status = SwipeStatus()

        status.contentTranslationX = getBinding().content.translationX
        status.menuTranslationX = getBinding().btnDelete.translationX
        status.position = bindingAdapterPosition

        if (status.contentTranslationX == 0f && status.contentTranslationX == -getBinding().btnDelete.width.toFloat()) {
            return status
        }

        if (status.contentTranslationX < -getBinding().btnDelete.width / 2.0f) {
            status.contentTranslationX = -getBinding().btnDelete.width.toFloat()
            status.menuTranslationX = 0f
        } else {
            status.contentTranslationX = 0f
            status.menuTranslationX = getBinding().btnDelete.width.toFloat()
        }

        return status
    }

    /**
     * Jumps to closed without animation and writes the same values into status, so the next drag
     * starts from closed.
     */
    override fun reset() {
        getBinding().content.translationX = 0f
        getBinding().btnDelete.translationX = getBinding().btnDelete.width.toFloat()

        status.contentTranslationX = 0f
        status.menuTranslationX = getBinding().btnDelete.width.toFloat()
    }

    /**
     * Animates both views to closed over 300 ms but sets status to closed at once, so status reads
     * closed while the animation is still running.
     */
    override fun close() {
        ObjectAnimator.ofFloat(getBinding().content, View.TRANSLATION_X, getBinding().content.translationX, 0f).also {
            it.duration = 300L
            it.interpolator = AccelerateInterpolator()
        }.start()

        ObjectAnimator.ofFloat(getBinding().btnDelete, View.TRANSLATION_X, getBinding().btnDelete.translationX, getBinding().btnDelete.width.toFloat()).also {
            it.duration = 300L
            it.interpolator = AccelerateInterpolator()
        }.start()

        status.contentTranslationX = 0f
        status.menuTranslationX = getBinding().btnDelete.width.toFloat()
    }

    /**
     * Applies a saved state straight to the views. The button is made visible only when fully
     * open; otherwise it keeps whatever visibility it had.
     */
    override fun bindStatus(status: SwipeStatus) {
        getBinding().content.translationX = status.contentTranslationX
        getBinding().btnDelete.translationX = status.menuTranslationX

        if (getBinding().btnDelete.translationX == 0f) {
            getBinding().btnDelete.visibility = View.VISIBLE
        }
    }
}

// The row binding's views and variable under the names this holder uses.
private val ProjectItemBinding.btnDelete get() = deleteButton
private val ProjectItemBinding.content get() = rootLayout
private var ProjectItemBinding.item: SimpleProject?
    get() = project
    set(value) = setProject(value)
