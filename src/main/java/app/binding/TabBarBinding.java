/*
 * Binds a TabItem to a MaterialButton inside a FrameLayout. setTabItem stores the item in
 * mTabItem, sets dirty bit 0x1, notifies property listeners and requests a rebind. The constructor
 * and invalidateAll set the full-refresh bit 0x2 instead. executeBindings takes and clears the
 * flags under the lock. When either bit was set, it passes the current item to
 * BindingAdapters.bindTabItem.
 */
package app.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rallevex.slideshow.model.TabItem;

public class TabBarBinding extends AbstractTabButtonBinding {

    // views
    public final android.widget.FrameLayout frameLayout;

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    public long mDirtyFlags = -1L;

    public TabBarBinding(
            final androidx.databinding.DataBindingComponent bindingComponent,
            final View root
    ) {
        // No id map is passed, so both views come from positions 0 (the FrameLayout) and 1 (the
        // button).
        this(bindingComponent, root, ViewDataBinding.j(bindingComponent, root, 2, (android.util.SparseIntArray) null));
    }

    private TabBarBinding(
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
            // With bit 0x2 set, the first pass runs bindTabItem even if no item has been set yet,
            // so the adapter receives null.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setTabItem(@Nullable final TabItem tabItem) {
        this.mTabItem = tabItem;
        synchronized (this) {
            // OR rather than assign, so a pending full refresh is not lost when an item arrives
            // before the first pass.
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
            // Copying and then clearing under the lock means a setTabItem that runs during binding
            // sets a fresh bit and gets its own pass, instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rallevex.slideshow.model.TabItem tabItem = this.mTabItem;

        // 0x3 covers both bits. For example, after only setTabItem the flags are 0x1, 0x1 & 0x3 is
        // nonzero, and the adapter runs.
        if ((dirtyFlags & 0x3L) != 0) {
            app.ui.binding.BindingAdapters.bindTabItem(this.button, tabItem);
        }
    }
}
