/*
 * Binds the timeline layout, a ConstraintLayout root holding a divider, a TimelineBar and an
 * action button, with no data variables. The only state is one full-refresh dirty bit. The
 * constructor and invalidateAll set 0x1 and request a rebind. executeBindings clears the bit
 * without touching any view, after which hasPendingBindings reports false until the next
 * invalidateAll.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.rallevex.slideshow.R;

public class TimelineBinding extends AbstractTimelineBinding {

    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Always false, since nothing is observed (the local field count is 0).
        return false;
    }

    /**
     * The constructor overwrites this with 0x1, because field initializers run before its body.
     */
    public long mDirtyFlags = -1L;

    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The values 1–3 are the indices the private constructor reads. The root ConstraintLayout
        // sits at position 0, with no id entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.divider, 1);
        sViewsWithIds.put(R.id.timeline, 2);
        sViewsWithIds.put(R.id.action_button, 3);
    }

    public TimelineBinding(
            final androidx.databinding.DataBindingComponent bindingComponent,
            final View root
    ) {
        // 4 is the largest index read, 3, plus one.
        this(bindingComponent, root, ViewDataBinding.j(bindingComponent, root, 4, sViewsWithIds));
    }

    private TimelineBinding(
            final androidx.databinding.DataBindingComponent bindingComponent,
            final View root,
            final Object[] bindings
    ) {
        // Passed in AbstractTimelineBinding's parameter order: bindings[1] as divider, [3] as
        // action button and [2] as timeline.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
                , (com.google.android.material.button.MaterialButton) bindings[3]
                , (com.rallevex.slideshow.ui.widget.timeline.TimelineBar) bindings[2]
        );

        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root under the data binding tag key, so it can be found from
        // the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
