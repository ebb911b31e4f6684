/*
 * Binds the tabs-and-pager layout, which has no variables and no observed values. The binding
 * cycle therefore only tracks whether a first pass is still pending, and executeBindings just
 * clears that flag. Callers use the view fields directly.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public class PagerTabsBindingImpl extends PagerTabsBinding {

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // view id -> position in the mapped bindings array
  static {
    sViewsWithIds.put(2131362447, 1);
    sViewsWithIds.put(2131362824, 2);
    sViewsWithIds.put(2131362396, 3);
    sViewsWithIds.put(2131362855, 4);
  }

  public long mDirtyFlags = -1L;

  public PagerTabsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Asks for 5 slots, one for the root and one for each of the four ids in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.j(bindingComponent, root, 5, sViewsWithIds));
  }

  private PagerTabsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The root is slot 0. The other views are taken by their mapped slot: divider 1, title 2, tabs
    // 3, pager 4.
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (TabLayout) bindings[3],
        (View) bindings[1], (AppCompatTextView) bindings[2], (ViewPager2) bindings[4]);
    this.rootLayout.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // The only flag. It keeps hasPendingBindings true until the first executeBindings call.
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
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Nothing is bound, so clearing the flag is all a pass does.
    synchronized (this) {
      mDirtyFlags = 0L;
    }
  }
}
