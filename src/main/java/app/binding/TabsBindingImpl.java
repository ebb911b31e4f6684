/*
 * Binds a tab layout that has no variables or observed fields, so it only maps views and clears
 * flags. The constructor has mapBindings collect eight views by id, hands them to the base
 * constructor and invalidates. executeBindings has nothing to update beyond resetting mDirtyFlags,
 * after which hasPendingBindings reports false.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rallevex.slideshow.R;

public class TabsBindingImpl extends TabsBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Every view except the root gets a fixed slot from 1 to 7; slot 0, the root, is filled
        // from its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 1);
        sViewsWithIds.put(R.id.labelText, 2);
        sViewsWithIds.put(R.id.actionButton, 3);
        sViewsWithIds.put(R.id.tabLayout, 4);
        sViewsWithIds.put(R.id.videoItem, 5);
        sViewsWithIds.put(R.id.imageItem, 6);
        sViewsWithIds.put(R.id.fragmentContainer, 7);
    }
    // dirty flag
    public  long mDirtyFlags = -1L;
    public TabsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array size, covering slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private TabsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed, so onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (androidx.fragment.app.FragmentContainerView) bindings[7]
            , (com.google.android.material.tabs.TabItem) bindings[6]
            , (com.google.android.material.tabs.TabItem) bindings[5]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            , (android.view.View) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 so that one binding pass runs, and that pass clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
