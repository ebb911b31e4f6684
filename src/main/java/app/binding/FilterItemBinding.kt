/*
 * Binds one FilterItem to a filter cell made of a thumbnail, an icon, a badge and a label. The
 * item is kept in mFilterItem and marked with bit 0x1, a full invalidation uses 0x2, and
 * executeBindings redraws the cell when either bit is set. The binding observes no fields, so
 * onFieldChange returns false and only setFilterItem or invalidateAll start a refresh.
 */
package app.binding

import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.adapters.TextViewBindingAdapter
import app.ui.binding.setVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.imageview.ShapeableImageView
import com.rallevex.slideshow.R
import com.rallevex.slideshow.model.FilterItem
import jp.wasabeef.glide.transformations.ColorFilterTransformation

class FilterItemBinding : AbstractFilterItemBinding {
    var dirtyFlags: Long = -1
    val rootLayout: ConstraintLayout

    /**
     * All five views are found through their binding tags, so no id map is passed.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View)
            : this(bindingComponent, view, mapBindings(
        bindingComponent, view, 5, null, null))

    private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) : super(
        bindingComponent, view, 0, bindings[1] as ShapeableImageView?, bindings[3] as AppCompatImageView?,
        bindings[4] as AppCompatImageView?, bindings[2] as AppCompatTextView?) {
        thumbnailImage.tag = null
        iconImage.tag = null
        badgeImage.tag = null
        rootLayout = bindings[0] as ConstraintLayout
        rootLayout.tag = null
        labelText.tag = null
        setRootTag(view)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    override fun setFilterItem(filterItem: FilterItem?) {
        mFilterItem = filterItem
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x1L
        }
        // binding id of the filter item variable
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    /**
     * The binding registers no observable fields, so no field change triggers a rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun executeBindings() {
        var filterItemName: String? = null
        var filterItemSelected = false
        var filterItemIsNone = false
        var dirtyFlagsLocal = 0L
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags
            dirtyFlags = 0
        }
        val filterItemVal = mFilterItem
        // 0x3 = filter item replaced (0x1) or full invalidation (0x2).
        if ((dirtyFlagsLocal and 0x3L) != 0L) {

            if (filterItemVal != null) {
                filterItemName = filterItemVal.name
                filterItemSelected = filterItemVal.selected
                filterItemIsNone = filterItemVal.isNone
            }
        }
        // When the item is null, the views are not touched and keep whatever the previous item
        // drew.
        if ((dirtyFlagsLocal and 0x3L) != 0L && filterItemVal != null) {
            val thumbnailImageView = thumbnailImage
            // For type 0, clearing Glide first cancels any pending load from an earlier bind of
            // this recycled view, so a late preview cannot overwrite the plain background set
            // here.
            if (filterItemVal.type == 0) {
                Glide.with(thumbnailImageView).clear(thumbnailImageView)
                if (filterItemVal.selected) {
                    // Resource 0 removes the image, leaving only the selected colour visible.
                    thumbnailImageView.setImageResource(0)
                    thumbnailImageView.setBackgroundColor(
                        ContextCompat.getColor(
                            thumbnailImageView.context,
                            R.color.selected_filter_color
                        )
                    )
                } else {
                    thumbnailImageView.setImageResource(R.drawable.background_filter_none)
                    thumbnailImageView.setBackgroundColor(
                        ContextCompat.getColor(
                            thumbnailImageView.context,
                            R.color.filter_none_background
                        )
                    )
                }
            } else {
                // The preview string is parsed as a Uri and tinted with the item's mask colour;
                // both the memory cache and the disk cache are skipped, so each bind loads the
                // image again.
                Glide.with(thumbnailImageView).load(Uri.parse(filterItemVal.preview))
                    .transform(ColorFilterTransformation(filterItemVal.getMaskColor(thumbnailImageView.context)))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(thumbnailImageView)
            }

            setVisible(iconImage, filterItemIsNone)
            setVisible(badgeImage, filterItemSelected)
            TextViewBindingAdapter.setText(labelText, filterItemName)

            val labelView = labelText
            // The label's background must be a GradientDrawable, or this cast throws.
            val background: GradientDrawable = labelView.background as GradientDrawable
            if (filterItemVal.selected) {
                // Colour 0 is fully transparent, so a selected label shows no background fill.
                background.setColor(0)
            } else {
                // textBackgroundColor is a colour resource id, resolved against the label's
                // context.
                background.setColor(ContextCompat.getColor(labelView.context, filterItemVal.textBackgroundColor))
            }
        }
    }
}
