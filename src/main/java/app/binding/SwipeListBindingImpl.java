/*
 * Binds a layout holding a swipe list and a view stub, with no variables and no observed fields.
 * The constructor maps the views, wraps the stub in a ViewStubProxy that is tied to this binding,
 * and invalidates. executeBindings only clears the dirty flag and, once the stub has been inflated
 * with a binding of its own, runs that binding's pending work.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rallevex.slideshow.R;

public class SwipeListBindingImpl extends SwipeListBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 1);
        sViewsWithIds.put(R.id.emptyStub, 2);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // dirty flag
    public  long mDirtyFlags = -1L;
    public SwipeListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private SwipeListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The raw ViewStub from slot 2 is wrapped in a ViewStubProxy, which tracks the view and
        // the binding that replace the stub once it is inflated.
        super(bindingComponent, root, 0
            , (com.rallevex.slideshow.ui.widget.swiperecyclerview.SwipeRecyclerview) bindings[1]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links the proxy to this binding so that it can connect the inflated layout's binding to
        // this one.
        this.emptyStub.setContainingBinding(this);
        setRootTag(root);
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
            // No bits are checked: the flag is cleared on every pass because this layout has
            // nothing of its own to update.
            mDirtyFlags = 0;
        }
        // the stub's layout, once inflated, is bound along with this one
        if (this.emptyStub.getBinding() != null) {
            this.emptyStub.getBinding().executePendingBindings();
        }
    }
}
