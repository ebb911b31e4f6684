/*
 * Binds the tabbed main layout to a MainViewModel listener. Its one binding is a click listener on
 * the avatar, attached during the first full pass. When the avatar is clicked, onItemClick reads
 * the current listener and asks it to refresh the permission state. Setting the listener only
 * marks it dirty, because nothing in the layout depends on its value.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;
import androidx.fragment.app.FragmentContainerView;

import d.a.a.g.click.ItemClickListener;
import app.ui.main.base.MainViewModel;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;

public class TabsBindingImpl2 extends TabsBinding2 implements ItemClickListener.ItemClickCallback {

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // view id -> position in the mapped bindings array
  static {
    sViewsWithIds.put(2131362193, 2);
    sViewsWithIds.put(2131362396, 3);
    sViewsWithIds.put(2131362168, 4);
  }

  public final View.OnClickListener mCallback1;

  public long mDirtyFlags = -1L;

  public TabsBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Asks for 5 slots. The avatar at slot 1 has a binding expression, so it is not in
    // sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.j(bindingComponent, root, 5, sViewsWithIds));
  }

  private TabsBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots: 0 root, 1 avatar, 2 fragment container, 3 tabs, 4 settings icon.
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[0],
        (ShapeableImageView) bindings[1], (ShapeableImageView) bindings[4],
        (FragmentContainerView) bindings[2], (TabLayout) bindings[3]);
    this.rootLayout.setTag(null);
    this.avatarImage.setTag(null);
    root.setTag(R.id.dataBinding, this);
    // Only one callback exists, with id 1, so onItemClick does not need to check sourceId.
    mCallback1 = new ItemClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x2 is the full-invalidation bit, which is the only bit that causes the click listener
      // to be attached.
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
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Variable id 12 is the listener. Any other id is rejected with false, so a caller can detect
    // an unknown variable.
    if (12 == variableId) {
      setListener((MainViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setListener(MainViewModel Listener) {
    this.mListener = Listener;
    synchronized (this) {
      // Bit 0x1 records the change, but executeBindings tests only 0x2. The click listener stays
      // in place and onItemClick picks up the new listener.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(12);
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    if ((dirtyFlags & 0x2L) != 0) {
      this.avatarImage.setOnClickListener(mCallback1);
    }
  }

  @Override
  public final void onItemClick(int sourceId, View callbackArg_0) {
    // A null listener turns the click into a no-op.
    MainViewModel listener = mListener;
    if (listener != null) {
      listener.refreshPermissionState();
    }
  }
}
