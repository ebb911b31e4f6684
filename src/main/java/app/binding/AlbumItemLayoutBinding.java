/*
 * Concrete album row binding that copies an AlbumItem's name, preview and count into the views
 * inherited from AlbumItemBinding. setAlbumItem and invalidateAll set a bit in dirtyFlags under
 * the object lock and then request a rebind. executeBindings reads and clears the flags in one
 * locked step. If either bit was set, it pushes the item's values into the views.
 * hasPendingBindings reports whether any bit is still set.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import app.ui.binding.BindingAdapters;

import com.google.android.material.imageview.ShapeableImageView;
import com.rallevex.slideshow.model.AlbumItem;

public class AlbumItemLayoutBinding extends AlbumItemBinding {

    // bit 0: album item changed, bit 1: full rebind
    public long dirtyFlags = -1L;

    public AlbumItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // The private constructor reads the resulting array at indexes 0 to 3, in the same order
        // as the base class's four view parameters.
        this(bindingComponent, root, ViewDataBinding.j(bindingComponent, root, 4, null));
    }

    private AlbumItemLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (ShapeableImageView) bindings[1], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[3]);
        // The bound views' tags are cleared, and the root is tagged with this binding under
        // R.id.dataBinding.
        this.rootLayout.setTag(null);
        this.coverView.setTag(null);
        this.nameView.setTag(null);
        this.countView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Only the full-rebind bit is set, so the first executeBindings fills every view even
            // before any item is set.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        int albumItemCount;
        String albumItemPreview;
        String albumItemCountStr;
        String albumItemName;
        String textNameView;
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            // Reading and clearing under the lock together means a bit set later by a setter is
            // not lost, because that setter also calls requestRebind.
            this.dirtyFlags = 0;
        }
        AlbumItem item = this.mAlbumItem;
        // Mask 3 covers both bits. Flags of 1 (item set) or 2 (full rebind) both pass, while 0
        // skips every view update.
        if ((3 & j) != 0) {
            if (item != null) {
                albumItemName = item.getName();
                albumItemPreview = item.getPreview();
                albumItemCount = item.getCount();
            } else {
                albumItemName = null;
                albumItemPreview = null;
                albumItemCount = 0;
            }
            albumItemCountStr = Integer.toString(albumItemCount);
            textNameView = albumItemName;
        } else {
            // These defaults are never read, because the view updates below run under the same
            // condition.
            albumItemPreview = null;
            albumItemCountStr = null;
            textNameView = null;
        }
        if ((3 & j) != 0) {
            BindingAdapters.loadImageWithPlaceholder(this.coverView, albumItemPreview);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, textNameView);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countView, albumItemCountStr);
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
    public void setAlbumItem(AlbumItem AlbumItem) {
        this.mAlbumItem = AlbumItem;
        synchronized (this) {
            // OR keeps a pending full-rebind bit, whereas assigning 1 would drop it.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never marks this binding dirty.
        return false;
    }

}
