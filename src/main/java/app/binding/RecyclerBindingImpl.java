/*
 * Wires a FrameLayout-rooted layout with one list to RecyclerBinding: the list comes from slot 1
 * and the root from slot 0. With no variables, a binding pass only clears dirtyFlags, so
 * hasPendingBindings becomes true after invalidateAll and false after the next executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rallevex.slideshow.R;

public class RecyclerBindingImpl extends RecyclerBinding {

    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.list, 1);
    }

    /**
     * Only bit 1 is ever set, meaning a full rebind is pending; the initial -1 is replaced in the
     * constructor.
     */
    public long dirtyFlags = -1L;
    public final FrameLayout container;

    public RecyclerBindingImpl(final DataBindingComponent bindingComponent, final View view) {
        this(bindingComponent, view, ViewDataBinding.j(bindingComponent, view, 2, viewIdMap));
    }

    private RecyclerBindingImpl(final DataBindingComponent bindingComponent, final View view, final Object[] objects) {
        super(bindingComponent, view, 0, (RecyclerView) objects[1]);
        container = (FrameLayout) objects[0];
        container.setTag(null);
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
        // No observable fields are registered (0 fields), so nothing ever triggers a rebind from
        // here.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clears under the same lock that invalidateAll uses, so a request made during a pass is
        // either cleared by this pass or kept for the next one.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
