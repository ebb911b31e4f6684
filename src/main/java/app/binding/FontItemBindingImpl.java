/*
 * Binds a TextFont to a font list row. setFont stores the font, sets dirty bit 1 and requests a
 * rebind. executeBindings then shows the progress image only when the font still needs
 * downloading, and loads the font's thumbnail into the photo view. Dirty bits are read and cleared
 * together under the object lock, so a change made during a pass is kept for the next pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.rallevex.slideshow.model.TextFont;
import com.rallevex.slideshow.ui.widget.ProgressableImageView;

import com.rallevex.slideshow.R;
import app.ui.binding.BindingAdapters;

public class FontItemBindingImpl extends FontItemBinding {

    /**
     * Only the frame is listed, at slot 3; the constructor reads slots 0 to 2 for the root, the
     * photo and the progress image.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.frame, 3);
    }

    /**
     * Bit 1 marks a changed font and bit 2 a full invalidation; executeBindings acts when either
     * is set (mask 3).
     */
    public long dirtyFlags = -1L;
    public final ConstraintLayout rootLayout;
    public final ShapeableImageView photo;

    public FontItemBindingImpl(final DataBindingComponent bindingComponent, final View view) {
        this(bindingComponent, view, ViewDataBinding.j(bindingComponent, view, 4, viewIdMap));
    }

    private FontItemBindingImpl(final DataBindingComponent bindingComponent, final View view, final Object[] objects) {
        super(bindingComponent, view, 0, (FrameLayout) objects[3], (ProgressableImageView) objects[2]);
        this.image.setTag(null);
        rootLayout = (ConstraintLayout) objects[0];
        rootLayout.setTag(null);
        photo = (ShapeableImageView) objects[1];
        photo.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // Starts with only the invalidation bit, so the first pass binds whatever font is
            // present, even null.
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
    public void setFont(TextFont font) {
        // Assigned before the flag is raised, so the pass requested below reads the new font.
        this.mFont = font;
        synchronized(this) {
            dirtyFlags |= 1L;
        }
        // BR id of the font variable
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        // Example: after setFont alone dirtyFlags is 1, and 1 & 3 is nonzero, so both views are
        // rebound and the field is back to 0.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final TextFont font = mFont;
        boolean fontNeedDownload = false;
        java.lang.String fontThumbnail = null;

        if ((dirtyFlags & 3L) != 0) {
            // With a null font the defaults stay: the progress image is hidden (false) and a null
            // thumbnail is passed to loadImage.
            if (font != null) {
                // read font.needDownload
                fontNeedDownload = font.getNeedDownload();
                // read font.thumbnail
                fontThumbnail = font.getThumbnail();
            }
        }
        if ((dirtyFlags & 3L) != 0) {
            BindingAdapters.setVisible(this.image, fontNeedDownload);
            BindingAdapters.loadImage(this.photo, fontThumbnail);
        }
    }
}
