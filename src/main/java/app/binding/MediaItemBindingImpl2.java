/*
 * Binds a MediaItem to a grid cell. The thumbnail loads the item's uri with a placeholder, and
 * when the item is selected an overlay and a label with its selection number become visible.
 * setMedia sets bit 1 and requests a rebind, and invalidateAll sets bit 2. executeBindings takes
 * and clears both bits under the lock and rewrites all four view properties whenever either bit
 * was set.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.imageview.ShapeableImageView;
import com.rallevex.slideshow.model.MediaItem;

import app.ui.binding.BindingAdapters;

public class MediaItemBindingImpl2 extends MediaItemBinding3 {

    /**
     * Bit 1 marks a new media item and bit 2 a full invalidation; zero means nothing is pending.
     */
    public long dirtyFlags = -1L;
    public final ConstraintLayout rootLayout;
    public final FrameLayout overlay;

    public MediaItemBindingImpl2(final DataBindingComponent bindingComponent, final View view) {
        // No id map is passed; the constructor reads four slots: 0 root, 1 thumbnail, 2 overlay
        // and 3 label.
        this(bindingComponent, view, ViewDataBinding.j(bindingComponent, view, 4, null));
    }

    private MediaItemBindingImpl2(final DataBindingComponent bindingComponent, final View view, final Object[] objects) {
        super(bindingComponent, view, 0, (ShapeableImageView) objects[1], (AppCompatTextView) objects[3]);
        this.thumbnail.setTag(null);
        rootLayout = (ConstraintLayout) objects[0];
        rootLayout.setTag(null);
        overlay = (FrameLayout) objects[2];
        overlay.setTag(null);
        this.label.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // Only the invalidation bit is set, so the first pass runs even before any media is
            // set.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setMedia(MediaItem media) {
        // Stored before the flag is set, so the scheduled pass sees this item.
        this.mMedia = media;
        synchronized(this) {
            dirtyFlags |= 1L;
        }
        // BR id of the media variable
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final MediaItem media = mMedia;
        java.lang.String mediaMediaIndexJavaLangObjectNullLabel = null;
        java.lang.String mediaUri = null;
        boolean mediaMediaSelected = false;
        int mediaSelectedIndex = 0;

        if ((dirtyFlags & 3L) != 0) {
            if (media != null) {
                // read media.uri
                mediaUri = media.getUri();
                // read media.selected
                mediaMediaSelected = media.getSelected();
                // read media.selectedIndex
                mediaSelectedIndex = media.getSelectedIndex();
            }
            // This runs even when media is null, so the label text becomes "0"; for a
            // selectedIndex of 3 it is "3". The label is hidden unless the item is selected.
            mediaMediaIndexJavaLangObjectNullLabel = java.lang.String.valueOf(mediaSelectedIndex);
        }
        if ((dirtyFlags & 3L) != 0) {
            BindingAdapters.loadImageWithPlaceholder(this.thumbnail, mediaUri);
            // The overlay and the label both read the same selected flag, so they appear and
            // disappear together.
            BindingAdapters.setVisible(this.overlay, mediaMediaSelected);
            TextViewBindingAdapter.setText(this.label, mediaMediaIndexJavaLangObjectNullLabel);
            BindingAdapters.setVisible(this.label, mediaMediaSelected);
        }
    }
}
