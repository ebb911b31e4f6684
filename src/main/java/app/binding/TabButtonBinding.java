/*
 * Binds a TabItem to a MaterialButton wrapped in a FrameLayout. Bit 0x1 marks a new item, set by
 * setTabItem. Bit 0x2 marks a full refresh, set by the constructor and invalidateAll. Both paths
 * end in requestRebind. executeBindings snapshots and clears the flags under the lock. If either
 * bit was present, it hands the current mTabItem, possibly null, to BindingAdapters.bindTabItem.
 */
package app.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rallevex.slideshow.model.TabItem;

public class TabButtonBinding extends AbstractTabItemBinding {

    // views
    public final android.widget.FrameLayout frameLayout;

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    public long mDirtyFlags = -1L;

    public TabButtonBinding(
            final androidx.databinding.DataBindingComponent bindingComponent,
            final View root
    ) {
        // With a null id map, the FrameLayout is read from position 0 and the button from position
        // 1.
        this(bindingComponent, root, ViewDataBinding.j(bindingComponent, root, 2, (android.util.SparseIntArray) null));
    }

    private TabButtonBinding(
            final androidx.databinding.DataBindingComponent bindingComponent,
            final View root,
            final Object[] bindings
    ) {
        super(bindingComponent, root, 0
                , (com.google.android.material.button.MaterialButton) bindings[1]
        );

        this.button.setTag(null);
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // Starting with the full-refresh bit makes the first pass call bindTabItem even before
            // any item is set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setTabItem(@Nullable final TabItem tabItem) {
        this.mTabItem = tabItem;
        synchronized (this) {
            // ORed in so a full refresh still pending from construction survives an early
            // setTabItem.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        long dirtyFlags;
        synchronized (this) {
            // The snapshot lets any update arriving mid-pass set new bits for a following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rallevex.slideshow.model.TabItem tabItem = this.mTabItem;

        // The mask 0x3 matches either bit. After invalidateAll the flags are 0x2, and 0x2 & 0x3 is
        // nonzero, so the button is rebound with the current item.
        if ((dirtyFlags & 0x3L) != 0) {
            app.ui.binding.BindingAdapters.bindTabItem(this.button, tabItem);
        }
    }
}
