/*
 * Connects a layout holding a list and a progress bar to its AbstractProgressRecyclerBinding base,
 * passing the progress bar and the list from their slots. No variables are bound, so dirtyFlags
 * only records whether a full rebind is pending, and executeBindings just clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rallevex.slideshow.R;

public class ProgressRecyclerBindingImpl extends AbstractProgressRecyclerBinding {

    /**
     * Slot 1 is the list and slot 2 the progress bar; slot 0, the root, has no entry.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.list, 1);
        viewIdMap.put(R.id.progress, 2);
    }

    /**
     * The constructor sets it to 1 and executeBindings drops it to 0, after which
     * hasPendingBindings returns false until invalidateAll sets it again.
     */
    public long dirtyFlags = -1L;
    public final ConstraintLayout rootLayout;

    public ProgressRecyclerBindingImpl(final DataBindingComponent bindingComponent, final View view) {
        this(bindingComponent, view, ViewDataBinding.j(bindingComponent, view, 3, viewIdMap));
    }

    private ProgressRecyclerBindingImpl(final DataBindingComponent bindingComponent, final View view, final Object[] objects) {
        super(bindingComponent, view, 0, (ProgressBar) objects[2], (RecyclerView) objects[1]);
        rootLayout = (ConstraintLayout) objects[0];
        rootLayout.setTag(null);
        // Lets the data binding library find this binding from its root view.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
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
        // No observable fields are registered (0 fields), so no change is ever handled.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
