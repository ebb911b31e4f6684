/*
 * Concrete toolbar binding with no variables. The constructor pulls ten views from the array
 * returned by j and hands them to ToolbarButtonsBinding. dirtyFlags only tracks whether a rebind
 * was requested. executeBindings clears that flag without updating any view, so the views keep
 * whatever the layout or outside code gives them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

public class ToolbarButtonsLayoutBinding extends ToolbarButtonsBinding {

    // view id -> index in the mapped bindings array
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Indexes 1 to 9 are found by id. The constructor reads index 0 as the root layout, with
        // no entry here.
        sViewsWithIds.put(2131362447, 1);
        sViewsWithIds.put(2131362824, 2);
        sViewsWithIds.put(2131362137, 3);
        sViewsWithIds.put(2131362820, 4);
        sViewsWithIds.put(2131361925, 5);
        sViewsWithIds.put(2131361926, 6);
        sViewsWithIds.put(2131361919, 7);
        sViewsWithIds.put(2131361927, 8);
        sViewsWithIds.put(2131361921, 9);
    }

    /**
     * Bit 0 is the only flag and means a full rebind is pending. The constructor replaces -1 with
     * 1.
     */
    public long dirtyFlags = -1L;

    public ToolbarButtonsLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.j(bindingComponent, root, 10, sViewsWithIds));
    }

    private ToolbarButtonsLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The buttons come from indexes 7, 9, 5, 6 and 8 in that order, so the first to fifth
        // button fields do not follow array order. The root comes from 0, the icon from 3 and the
        // divider from 1.
        super(bindingComponent, root, 0, (AppCompatButton) bindings[7], (AppCompatButton) bindings[9], (AppCompatButton) bindings[5], (AppCompatButton) bindings[6], (AppCompatButton) bindings[8], (ConstraintLayout) bindings[0], (AppCompatImageView) bindings[3], (View) bindings[1], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[2]);
        // Only the root's tag is cleared; the other views keep theirs.
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing depends on data, so clearing the flag is all a rebind does.
            this.dirtyFlags = 0;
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
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
