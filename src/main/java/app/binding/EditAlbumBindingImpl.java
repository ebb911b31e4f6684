/*
 * Wires the album-editing layout to its EditAlbumBinding fields and tracks whether a binding pass
 * is pending. No variables are bound, so every pass only clears the flags. The constructor
 * resolves the views, tags the root with this binding, marks the binding dirty and requests a
 * rebind, after which executeBindings resets dirtyFlags to zero.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;

import com.rallevex.slideshow.R;

public class EditAlbumBindingImpl extends EditAlbumBinding {

    /**
     * Maps layout view ids to slots in the array the constructor reads; slot 0, the root layout,
     * has no entry here.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.edit_text, 1);
        viewIdMap.put(R.id.back, 2);
        viewIdMap.put(R.id.icon, 3);
        viewIdMap.put(R.id.tabs, 4);
        viewIdMap.put(R.id.album, 5);
    }

    /**
     * Only bit 1 is ever set, meaning a full rebind is pending, and any nonzero value makes
     * hasPendingBindings report true. The initial -1 is replaced in the constructor.
     */
    public long dirtyFlags = -1L;
    public final ConstraintLayout rootLayout;

    public EditAlbumBindingImpl(final DataBindingComponent bindingComponent, final View view) {
        this(bindingComponent, view, ViewDataBinding.j(bindingComponent, view, 6, viewIdMap));
    }

    private EditAlbumBindingImpl(final DataBindingComponent bindingComponent, final View view, final Object[] objects) {
        // Slots follow viewIdMap: 5 is the fragment container, 1 the text field, 3 and 2 the two
        // image views, and 4 the tabs. The casts throw ClassCastException if the layout's view
        // types differ.
        super(bindingComponent, view, 0, (FragmentContainerView) objects[5], (AppCompatEditText) objects[1], (ShapeableImageView) objects[3], (AppCompatImageView) objects[2], (TabLayout) objects[4]);
        rootLayout = (ConstraintLayout) objects[0];
        rootLayout.setTag(null);
        // Lets the data binding library find this binding from its root view.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Uses the same lock as executeBindings, so a pass cannot clear the flag while it is being
        // set.
        synchronized(this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the field count passed up is 0), so there is never
        // a change to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
