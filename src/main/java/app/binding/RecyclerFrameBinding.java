/*
 * Binds a layout made of a FrameLayout root and a RecyclerView, with no data variables. Its whole
 * binding cycle tracks one full-refresh bit. The constructor and invalidateAll set that bit and
 * request a rebind. executeBindings only clears it, touching no view. hasPendingBindings reports
 * true only in between.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.rallevex.slideshow.R;

public class RecyclerFrameBinding extends AbstractRecyclerBinding {

    // views
    public final android.widget.FrameLayout frameLayout;

    /**
     * Nothing is ever registered for observation (the local field count is 0), so there is never a
     * change to handle.
     */
    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    /**
     * The initializer runs before the constructor body, which then overwrites it with 0x1.
     */
    public long mDirtyFlags = -1L;

    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The value 1 is the index at which the private constructor reads the RecyclerView.
        sViewsWithIds.put(R.id.recycler_view, 1);
    }

    public RecyclerFrameBinding(
            final androidx.databinding.DataBindingComponent bindingComponent,
            final View root
    ) {
        // The count 2 matches the two indices, 0 and 1, read from the resulting array.
        this(bindingComponent, root, ViewDataBinding.j(bindingComponent, root, 2, sViewsWithIds));
    }

    private RecyclerFrameBinding(
            final androidx.databinding.DataBindingComponent bindingComponent,
            final View root,
            final Object[] bindings
    ) {
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );

        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        // Stores this binding on the root under the data binding tag key, so it can be looked up
        // from the view later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
