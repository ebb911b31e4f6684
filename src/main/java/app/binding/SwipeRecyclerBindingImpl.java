/*
 * Binds a layout made of a swipe list and a ViewStub, with no variables of its own. The stub is
 * wrapped in a ViewStubProxy that knows this binding as its parent, and executeBindings forwards
 * to the stub's binding once one exists. Callers reach the list and the stub through the base
 * fields.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import com.rallevex.slideshow.ui.widget.swiperecyclerview.SwipeRecyclerview;

public class SwipeRecyclerBindingImpl extends SwipeRecyclerBinding {

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // view id -> position in the mapped bindings array
  static {
    sViewsWithIds.put(2131362309, 1);
    sViewsWithIds.put(2131362388, 2);
  }

  public final ConstraintLayout mboundView0;

  public long mDirtyFlags = -1L;

  public SwipeRecyclerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Asks for 3 slots: the root at 0, the list at 1 and the stub at 2.
    this(bindingComponent, root, ViewDataBinding.j(bindingComponent, root, 3, sViewsWithIds));
  }

  private SwipeRecyclerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The ViewStub is wrapped so that the stub can be inflated later and its binding reached
    // through emptyStub.
    super(bindingComponent, root, 0, (SwipeRecyclerview) bindings[1],
        new androidx.databinding.ViewStubProxy((ViewStub) bindings[2]));
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Links the proxy to this binding before invalidateAll runs, so that a binding created when
    // the stub inflates has a parent binding.
    this.emptyStub.setContainingBinding(this);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // The only flag; it marks the first pass as pending.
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
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void executeBindings() {
    // This layout binds nothing itself. A pass clears its flag and then lets the inflated stub's
    // binding run its own pending bindings.
    synchronized (this) {
      mDirtyFlags = 0L;
    }
    // run the pending bindings of the inflated stub layout
    ViewDataBinding stubBinding = this.emptyStub.getBinding();
    // getBinding stays null until the stub has been inflated into a layout that has a binding, so
    // before that point only the flag is cleared.
    if (stubBinding != null) {
      stubBinding.executePendingBindings();
    }
  }
}
