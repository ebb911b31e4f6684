/*
 * Concrete template row binding that shows a Template's thumbnail and name. From TemplateBinding
 * it uses the mTemplate field and the coverImage and titleText views. setTemplate and
 * invalidateAll mark dirtyFlags under the lock and request a rebind. executeBindings takes and
 * clears the flags; if either bit was set, it loads the thumbnail path through
 * BindingAdapters.loadImage and sets the title from a resource id through setTextRes.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import app.ui.binding.BindingAdapters;

import com.google.android.material.imageview.ShapeableImageView;
import com.rallevex.slideshow.model.Template;

public class TemplateItemBinding extends TemplateBinding {

    // view id -> index in the mapped bindings array
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the button at index 3 comes through this id table. The constructor reads the root,
        // cover image and title from indexes 0 to 2.
        sViewsWithIds.put(2131361920, 3);
    }

    public final ConstraintLayout rootLayout;
    // bit 0: template changed, bit 1: full rebind
    public long dirtyFlags = -1L;

    public TemplateItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.j(bindingComponent, root, 4, sViewsWithIds));
    }

    private TemplateItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base receives the button from index 3, then the cover image from index 1 and the
        // title from index 2.
        super(bindingComponent, root, 0, (AppCompatButton) bindings[3], (ShapeableImageView) bindings[1], (AppCompatTextView) bindings[2]);
        this.coverImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // The full-rebind bit makes the first pass bind the views with whatever template is
            // set by then, or with the null defaults.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        int titleRes;
        String coverImageUrl;
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Template item = this.mTemplate;
        // After setTemplate the flags are 1, and 1 & 3 is 1, so the views are rebound. With flags
        // of 0 nothing is touched.
        if ((j & 3) != 0) {
            if (item != null) {
                // getTemplateName returns an int, which is passed to setTextRes as a resource id
                // rather than as text.
                titleRes = item.getTemplateName();
                coverImageUrl = item.getRealThumbnailPath();
            } else {
                // A null template gives resource id 0 and a null image path.
                titleRes = 0;
                coverImageUrl = null;
            }
            BindingAdapters.loadImage(this.coverImage, coverImageUrl);
            BindingAdapters.setTextRes(this.titleText, titleRes);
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
            // OR keeps any pending full-rebind bit set alongside the template bit.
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
