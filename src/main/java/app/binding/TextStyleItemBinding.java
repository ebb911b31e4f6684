/*
 * Concrete text style binding. It paints the color view with the item's color and marks the
 * selected item by giving the surrounding frame a drawable background. setTextStyle and
 * invalidateAll set a dirtyFlags bit under the lock and request a rebind. executeBindings takes
 * and clears the flags and, if either bit is set, applies both the color and the selection
 * background.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import com.google.android.material.imageview.ShapeableImageView;
import com.rallevex.slideshow.model.TextStyleItem;

public class TextStyleItemBinding extends TextStyleBinding {

    public final FrameLayout frameLayout;
    // bit 0: text style changed, bit 1: full rebind
    public long dirtyFlags = -1L;

    public TextStyleItemBinding(DataBindingComponent bindingComponent, View root) {
        // The array from j is read at index 0 for the frame and index 1 for the color view, and no
        // id table is passed.
        this(bindingComponent, root, ViewDataBinding.j(bindingComponent, root, 2, null));
    }

    private TextStyleItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ShapeableImageView) bindings[1]);
        this.colorView.setTag(null);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // The full-rebind bit makes the first pass set the frame background even when there is
            // no item yet.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        boolean textStyleItemSelected;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TextStyleItem item = this.mTextStyle;
        if ((3 & j) != 0) {
            if (item != null) {
                textStyleItemSelected = item.getSelected();
            } else {
                // No item counts as not selected, so the frame background is cleared.
                textStyleItemSelected = false;
            }
            // A null item also skips the color step, so the color view keeps whatever background
            // it already had.
            ShapeableImageView shapeableImageView = this.colorView;
            // a color value of -1 leaves the current background untouched
            if (item != null && item.getColorValue() != -1) {
                shapeableImageView.setBackgroundColor(item.getColorValue());
            }
            FrameLayout frameLayout2 = this.frameLayout;
            // The background is replaced on every pass: the drawable for a selected item, null
            // otherwise. Deselecting an item therefore removes it.
            frameLayout2.setBackground(textStyleItemSelected ? ContextCompat.getDrawable(frameLayout2.getContext(), 2131230846) : null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void setTextStyle(TextStyleItem TextStyleItem) {
        this.mTextStyle = TextStyleItem;
        synchronized (this) {
            // OR keeps any pending full-rebind bit.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(8);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
