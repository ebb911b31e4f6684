/*
 * Binding for a FrameLayout that holds a RecyclerView, with no variables to bind. The constructor
 * takes both views from the array returned by j: it passes the RecyclerView up to
 * RecyclerViewBinding and keeps the frame itself. dirtyFlags only records that a rebind was
 * requested. executeBindings just clears it, because nothing in the views depends on data.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;
import androidx.recyclerview.widget.RecyclerView;

public class FrameRecyclerBinding extends RecyclerViewBinding {

    // view id -> index in the mapped bindings array
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the RecyclerView is listed, mapped to index 1. The constructor reads the root frame
        // from index 0.
        sViewsWithIds.put(2131362309, 1);
    }

    public final FrameLayout frameLayout;
    /**
     * Unlike in the item bindings, bit 0 here is the full-rebind flag, since there is no variable
     * bit.
     */
    public long dirtyFlags = -1L;

    public FrameRecyclerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.j(bindingComponent, root, 2, sViewsWithIds));
    }

    private FrameRecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[1]);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        // Clearing without reading is enough, because no view is updated and only
        // hasPendingBindings observes the change.
        synchronized (this) {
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
