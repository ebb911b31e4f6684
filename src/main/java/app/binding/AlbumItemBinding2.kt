/*
 * Binds an album view model to the album screen: the left icon's visibility follows the canSubmit
 * LiveData, and the right icon's enabled state and background colour follow addMedia,
 * outputForTemplate, mediaCount and the selectedCount LiveData. setViewModel, the LiveData
 * callbacks and invalidateAll each OR a bit into dirtyFlags and request a rebind. executeBindings
 * then takes and clears those bits under the lock and refreshes only the views whose bits are set.
 * Bit 0x1 is canSubmit, 0x2 is selectedCount, 0x4 is a new view model and 0x8 is a full
 * invalidation.
 */
package app.binding

import android.graphics.drawable.GradientDrawable
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.library.baseAdapters.BR
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import d.a.a.g.click.ItemClickListener
import com.rallevex.slideshow.R
import com.rallevex.slideshow.ui.activity.album.AlbumViewModel

class AlbumItemBinding2 : AlbumFragmentBinding, ItemClickListener.ItemClickCallback {
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x8 before the
     * first pass.
     */
    var dirtyFlags: Long = -1
    val frameRoot: FrameLayout
    val clickListener: View.OnClickListener


    /**
     * Eight binding slots: slots 3 to 7 come from sViewsWithIds, and the remaining slots are views
     * found through their binding tags.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View)
            : this(bindingComponent, view, mapBindings(
        bindingComponent, view, 8, null, sViewsWithIds))
    /**
     * The 2 passed to the base class is the number of LiveData registration slots, matching local
     * field ids 0 (canSubmit) and 1 (selectedCount) in onFieldChange.
     */
    private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) : super(
        bindingComponent, view, 2, bindings[5] as ConstraintLayout?, bindings[7] as RecyclerView?,
        bindings[1] as AppCompatImageView?, bindings[2] as AppCompatImageView?, bindings[4] as ProgressBar?,
        bindings[3] as RecyclerView?, bindings[6] as AppCompatTextView?) {
        leftIcon.tag = null
        rightIcon.tag = null

        frameRoot = bindings[0] as FrameLayout
        frameRoot.tag = null
        setRootTag(view)
        // listeners
        clickListener = ItemClickListener(this, 1)

        // The first pass runs with bit 0x8, which is the only bit that attaches the right icon's
        // click listener.
        invalidateAll()

    }

    override fun invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, but 0x8 lies inside every mask that executeBindings
            // tests (0xf, 0xd, 0xe, 0x8), so a full invalidation still refreshes every view.
            dirtyFlags = 0x8L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    override fun setViewModel(viewModel: AlbumViewModel?) {
        mViewModel = viewModel
        synchronized(this) {
            // 0x4 lies in both 0xd and 0xe, so a new view model refreshes both the left-icon path
            // and the right-icon path.
            dirtyFlags = dirtyFlags or 0x4L
        }
        // binding id of the view model variable
        notifyPropertyChanged(12)
        super.requestRebind()
    }

    /**
     * Called when a registered LiveData emits; returning true marks the binding dirty and
     * schedules another executeBindings pass.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeViewModelCanSubmit(`object` as LiveData<*>?, fieldId)
            }
            1 -> {
                return onChangeViewModelSelectedCount(`object` as androidx.lifecycle.MutableLiveData<*>?, fieldId)
            }
        }
        return false
    }

    private fun onChangeViewModelCanSubmit(viewModelCanSubmit: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
            }
            return true
        }
        return false
    }
    private fun onChangeViewModelSelectedCount(viewModelSelectedCount: androidx.lifecycle.MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    /**
     * Reading and clearing dirtyFlags in one locked step means a change that arrives during this
     * pass sets fresh bits and triggers another pass instead of being lost.
     */
    override fun executeBindings() {
        var viewModelMediaCount = 0
        var dirtyFlagsLocal = 0L
        var viewModelAddMedia = false
        var viewModelOutputForTemplate = false
        var viewModelSelectedCount = 0
        var leftIconVisibility = 0
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags
            dirtyFlags = 0
        }
        val viewModelVal = mViewModel
        if ((dirtyFlagsLocal and 0xfL) != 0L) {


            // 0xd = canSubmit changed (0x1), view model replaced (0x4) or full invalidation (0x8).
            if ((dirtyFlagsLocal and 0xdL) != 0L) {

                val viewModelCanSubmitLiveData: LiveData<Boolean>? =
                    if (viewModelVal != null) viewModelVal.canSubmit else null
                // Moves observer slot 0 onto the current canSubmit LiveData; a null view model
                // passes null and leaves the slot without a source.
                updateLiveDataRegistration(0, viewModelCanSubmitLiveData)

                // A null LiveData or an unset value unboxes to false, which hides the left icon.
                val viewModelCanSubmit = safeUnbox(viewModelCanSubmitLiveData?.value)

                if ((dirtyFlagsLocal and 0xdL) != 0L) {
                    dirtyFlagsLocal = if (viewModelCanSubmit) {
                        dirtyFlagsLocal or 0x20L
                    } else {
                        dirtyFlagsLocal or 0x10L
                    }
                }
                leftIconVisibility = if (viewModelCanSubmit) View.VISIBLE else View.GONE
            }
            // 0xe = selectedCount changed (0x2), view model replaced or full invalidation; with a
            // null view model the plain fields keep false, false and 0.
            if ((dirtyFlagsLocal and 0xeL) != 0L) {

                val viewModelSelectedCountLiveData = if (viewModelVal != null) {
                    viewModelAddMedia = viewModelVal.addMedia
                    viewModelOutputForTemplate = viewModelVal.outputForTemplate
                    viewModelMediaCount = viewModelVal.mediaCount
                    viewModelVal.selectedCount
                } else {
                    null
                }
                updateLiveDataRegistration(1, viewModelSelectedCountLiveData)

                // A missing LiveData or a null value counts as zero selected items.
                viewModelSelectedCount = viewModelSelectedCountLiveData?.value ?: 0
            }
        }
        if ((dirtyFlagsLocal and 0xdL) != 0L) {
            leftIcon.visibility = leftIconVisibility
        }
        if ((dirtyFlagsLocal and 0x8L) != 0L) {
            rightIcon.setOnClickListener(clickListener)
        }
        if ((dirtyFlagsLocal and 0xeL) != 0L) {
            val rightIconView = rightIcon
            // Example: addMedia false, outputForTemplate false, selectedCount 2 gives enabled;
            // with outputForTemplate true, mediaCount 3 and selectedCount 3 it is enabled, but
            // with selectedCount 2 it is disabled.
            rightIconView.isEnabled = viewModelAddMedia ||
                    (!viewModelOutputForTemplate && viewModelSelectedCount >= 2) ||
                    (viewModelOutputForTemplate && viewModelMediaCount == viewModelSelectedCount)
            // This condition is the exact negation of the enabled expression above, so a disabled
            // icon gets gray_dark_1 and an enabled one gets primary.
            val backgroundColor = if (!viewModelAddMedia &&
                (!viewModelOutputForTemplate && viewModelSelectedCount < 2 ||
                        viewModelOutputForTemplate && viewModelSelectedCount != viewModelMediaCount)) {
                ContextCompat.getColor(rightIconView.context, R.color.gray_dark_1)
            } else {
                ContextCompat.getColor(rightIconView.context, R.color.primary)
            }
            (rightIconView.background as GradientDrawable).setColor(backgroundColor)
        }

    }

    companion object {
        /**
         * Maps layout ids to slots in the bindings array, which the private constructor passes to
         * the base class (slot 5 as ConstraintLayout, slot 7 as RecyclerView and so on).
         */
        val sViewsWithIds: SparseIntArray = SparseIntArray().apply {
            put(R.id.fab, 3)
            put(R.id.done_button, 4)
            put(R.id.done_bar, 5)
            put(R.id.sort_button, 6)
            put(R.id.photo_rv, 7)
        }

    }

    /**
     * With no view model, clicks are ignored; otherwise the posted event depends only on addMedia.
     */
    override fun onItemClick(position: Int, v: View?) {
        val viewModelExpr = mViewModel
        if (viewModelExpr != null) {
            if (!viewModelExpr.addMedia) {
                viewModelExpr.postEvent(4)
            } else {
                viewModelExpr.postEvent(13)
            }
        }
    }

}
