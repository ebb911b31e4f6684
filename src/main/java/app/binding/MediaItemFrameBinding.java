/*
 * Concrete media item binding that loads the item's URI into the image view through
 * BindingAdapters.loadImageWithPlaceholder. setMediaItem and invalidateAll mark dirtyFlags under
 * the lock and request a rebind. executeBindings then takes and clears the flags and reloads the
 * image when either bit is set.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import app.ui.binding.BindingAdapters;

import com.google.android.material.imageview.ShapeableImageView;
import com.rallevex.slideshow.model.MediaItem;

public class MediaItemFrameBinding extends MediaItemBinding2 {

    // bit 0: media item changed, bit 1: full rebind
    public long dirtyFlags = -1L;

    public MediaItemFrameBinding(DataBindingComponent bindingComponent, View root) {
        // The array from j is read at index 0 for the frame and index 1 for the image, and no id
        // table is passed.
        this(bindingComponent, root, ViewDataBinding.j(bindingComponent, root, 2, null));
    }

    private MediaItemFrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[0], (ShapeableImageView) bindings[1]);
        this.frameLayout.setTag(null);
        this.imageView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Starts with the full-rebind bit, so the first pass loads the image even before an
            // item is set.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        String mediaItemUri;
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MediaItem item = this.mMediaItem;
        // Mask 3 passes for either the item bit or the full-rebind bit. With flags of 0 the image
        // is left as it is.
        if ((3 & j) != 0) {
            if (item != null) {
                mediaItemUri = item.getUri();
            } else {
                // With no item, a null URI is handed to the adapter.
                mediaItemUri = null;
            }
            BindingAdapters.loadImageWithPlaceholder(this.imageView, mediaItemUri);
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
    public void setMediaItem(MediaItem MediaItem) {
        this.mMediaItem = MediaItem;
        synchronized (this) {
            // OR keeps a pending full rebind instead of replacing it.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
