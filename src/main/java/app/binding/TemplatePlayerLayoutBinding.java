/*
 * Concrete template player binding that binds only the thumbnail; the PlayerView is exposed but
 * never touched here. setTemplate and invalidateAll set a dirtyFlags bit under the lock and
 * request a rebind. executeBindings takes and clears the flags. When either bit is set, it loads
 * the template's real thumbnail path into the thumbnail view through BindingAdapters.loadImage.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import app.ui.binding.BindingAdapters;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.imageview.ShapeableImageView;
import com.rallevex.slideshow.model.Template;

public class TemplatePlayerLayoutBinding extends TemplatePlayerBinding {

    // view id -> index in the mapped bindings array
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the player view at index 2 is listed. The constructor reads the root from index 0
        // and the thumbnail from index 1.
        sViewsWithIds.put(2131362297, 2);
    }

    public final ConstraintLayout rootLayout;

    // bit 0: template changed, bit 1: full rebind
    public long dirtyFlags = -1L;


    public TemplatePlayerLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.j(bindingComponent, root, 3, sViewsWithIds));
    }

    private TemplatePlayerLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ShapeableImageView) bindings[1], (PlayerView) bindings[2]);
        // Only the thumbnail's tag is cleared among the base views; the player view is left as it
        // was inflated.
        this.thumbnailView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // The full-rebind bit makes the first pass load the thumbnail, or pass null when no
            // template is set yet.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        String templateRealThumb;
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Template item = this.mTemplate;
        // Either bit reloads the thumbnail, for example flags of 1 after setTemplate or 2 after
        // invalidateAll. Flags of 0 leave it as it is.
        if ((3 & j) != 0) {
            if (item != null) {
                templateRealThumb = item.getRealThumbnailPath();
            } else {
                templateRealThumb = null;
            }
            BindingAdapters.loadImage(this.thumbnailView, templateRealThumb);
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
    public void setTemplate(Template Template) {
        this.mTemplate = Template;
        synchronized (this) {
            // OR rather than assignment, so a pending full rebind survives a template change.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(10);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
