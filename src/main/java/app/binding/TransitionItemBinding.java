/*
 * Binds a TransitionItem to a list item that has a thumbnail, an animated transition view and a
 * label. setTransition stores the item in mTransition and sets bit 0x1, while the constructor and
 * invalidateAll set the full-refresh bit 0x2. executeBindings snapshots and clears the flags. When
 * either bit is set, it derives the label resource and the isNone choice from the item and pushes
 * visibility, label text and item to BindingAdapters.
 */
package app.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rallevex.slideshow.R;
import com.rallevex.slideshow.model.TransitionItem;

public class TransitionItemBinding extends TransitionBinding {

    // views
    public final android.widget.LinearLayout rootLayout;
    public final androidx.appcompat.widget.AppCompatTextView transitionLabel;

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    public long mDirtyFlags = -1L;

    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the thumbnail layout comes through an id entry, at index 4. Positions 0–3 are
        // reached without one, and their tags are cleared in the constructor.
        sViewsWithIds.put(R.id.thumbnail_layout, 4);
    }

    public TransitionItemBinding(
            final androidx.databinding.DataBindingComponent bindingComponent,
            final View root
    ) {
        // 5 is the largest index read, 4, plus one.
        this(bindingComponent, root, ViewDataBinding.j(bindingComponent, root, 5, sViewsWithIds));
    }

    private TransitionItemBinding(
            final androidx.databinding.DataBindingComponent bindingComponent,
            final View root,
            final Object[] bindings
    ) {
        // In the parent's parameter order: bindings[2] as the ShapeableImageView, [1] as the
        // TransitionImageView and [4] as the FrameLayout.
        super(bindingComponent, root, 0
                , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
                , (com.rallevex.slideshow.ui.widget.transition.TransitionImageView) bindings[1]
                , (android.widget.FrameLayout) bindings[4]
        );

        this.thumbnailView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.transitionLabel = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.transitionLabel.setTag(null);
        this.transitionView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // The full-refresh bit makes the first pass bind even before any transition is set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setTransition(@Nullable final TransitionItem transition) {
        this.mTransition = transition;
        synchronized (this) {
            // ORed in so a still-pending full refresh is kept when the item arrives before the
            // first pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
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
            dirtyFlags = mDirtyFlags;
            // The snapshot lets a setTransition during this pass set fresh bits for another pass.
            mDirtyFlags = 0;
        }
        com.rallevex.slideshow.model.TransitionItem transitionItem = this.mTransition;

        boolean thumbnailVisible = false;
        boolean transitionVisible = false;
        boolean isNone = false;
        int transitionName = 0;

        if ((dirtyFlags & 0x3L) != 0) {

            // With a null item, transitionName stays 0 and isNone stays false. The thumbnail is
            // then hidden, the transition view shown, and setTextRes and setTransitionItem receive
            // 0 and null.
            if (transitionItem != null) {
                transitionName = transitionItem.getTransitionName();
                isNone = transitionItem.isNone();
            }

            // the thumbnail shows for "no transition", the animated preview otherwise
            thumbnailVisible = isNone;
            transitionVisible = !isNone;
        }
        // Same 0x3 mask as the computation above, so the defaults reach the views only after being
        // derived from the current item.
        if ((dirtyFlags & 0x3L) != 0) {
            app.ui.binding.BindingAdapters.setVisible(this.thumbnailView, thumbnailVisible);
            app.ui.binding.BindingAdapters.setTextRes(this.transitionLabel, transitionName);
            app.ui.binding.BindingAdapters.setTransitionItem(this.transitionView, transitionItem);
            app.ui.binding.BindingAdapters.setVisible(this.transitionView, transitionVisible);
        }
    }
}
