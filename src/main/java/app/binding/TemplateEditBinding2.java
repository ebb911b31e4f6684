/*
 * Binds a TemplateEditViewModel to the template edit screen. It shows the position and total
 * duration as time text, and shows thumbnailImage only while playback is not running. Five clicks
 * are routed to the view model. setViewModel and the three observed LiveData values each set their
 * own dirty bit. executeBindings reads only the values whose bit, the view-model bit or the
 * full-refresh bit is set. The click listeners carry ids 1–5, which onItemClick switches on; every
 * case re-reads mViewModel and does nothing while it is null.
 */
package app.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.rallevex.slideshow.R;
import com.rallevex.slideshow.template.edit.TemplateEditViewModel;

public class TemplateEditBinding2 extends TemplateEditBinding implements d.a.a.g.click.ItemClickListener.ItemClickCallback {

    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.view.View mboundView7;
    public final com.google.android.material.imageview.ShapeableImageView thumbnailImage;
    // listeners
    public final android.view.View.OnClickListener mCallback5;
    public final android.view.View.OnClickListener mCallback3;
    public final android.view.View.OnClickListener mCallback1;
    public final android.view.View.OnClickListener mCallback4;
    public final android.view.View.OnClickListener mCallback2;

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // localFieldId matches the slot given to updateLiveDataRegistration in executeBindings: 0
        // is duration, 1 is position and 2 is playing state. Only fieldId 0 sets a bit. Any other
        // fieldId returns false and leaves the flags unchanged. Returning true tells the base
        // class that the change needs a rebind.
        switch (localFieldId) {
            case 0: {
                androidx.lifecycle.MutableLiveData totalDuration = (androidx.lifecycle.MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            }
            case 1: {
                androidx.lifecycle.MutableLiveData positionMs = (androidx.lifecycle.MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            }
            case 2: {
                androidx.lifecycle.MutableLiveData isPlaying = (androidx.lifecycle.MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * The values 9–13 are the same indices that the private constructor reads from bindings. Views
     * at positions 0–8 are reached without an id entry.
     */
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.close_button, 9);
        sViewsWithIds.put(R.id.audio_button, 10);
        sViewsWithIds.put(R.id.progress_bar, 11);
        sViewsWithIds.put(R.id.recycler_view, 12);
        sViewsWithIds.put(R.id.video_button, 13);
    }

    public TemplateEditBinding2(
            final androidx.databinding.DataBindingComponent bindingComponent,
            final View root
    ) {
        // 14 is the largest index read, 13, plus one.
        this(bindingComponent, root, ViewDataBinding.j(bindingComponent, root, 14, sViewsWithIds));
    }

    private TemplateEditBinding2(
            final androidx.databinding.DataBindingComponent bindingComponent,
            final View root,
            final Object[] bindings
    ) {
        // The 3 is the number of observed LiveData slots, 0–2, handled in onFieldChange. Arguments
        // follow the parent's parameter order, so the bindings indices appear out of sequence.
        super(bindingComponent, root, 3
                , (android.view.View) bindings[10]
                , (com.google.android.material.button.MaterialButton) bindings[6]
                , (com.google.android.material.button.MaterialButton) bindings[5]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (com.google.android.material.button.MaterialButton) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[12]
                , (com.google.android.material.slider.Slider) bindings[11]
                , (android.view.SurfaceView) bindings[13]
                , (android.view.View) bindings[9]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        );

        // Clears the tags of the views taken from positions 0–8 so they are no longer looked up by
        // tag.
        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        this.thumbnailView.setTag(null);
        this.centerButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView7 = (android.view.View) bindings[7];
        this.mboundView7.setTag(null);
        this.thumbnailImage = (com.google.android.material.imageview.ShapeableImageView) bindings[8];
        this.thumbnailImage.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Each id is the sourceId that onItemClick switches on. executeBindings attaches 4 to
        // leftButton, 3 to rightButton, 1 to thumbnailView, 2 to centerButton and 5 to
        // mboundView7.
        mCallback5 = new d.a.a.g.click.ItemClickListener(this, 5);
        mCallback3 = new d.a.a.g.click.ItemClickListener(this, 3);
        mCallback1 = new d.a.a.g.click.ItemClickListener(this, 1);
        mCallback4 = new d.a.a.g.click.ItemClickListener(this, 4);
        mCallback2 = new d.a.a.g.click.ItemClickListener(this, 2);
        synchronized (this) {
            // 0x10 is the full-refresh bit. With it set, every mask in executeBindings matches, so
            // the first pass also attaches the click listeners.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(@Nullable final com.rallevex.slideshow.template.edit.TemplateEditViewModel viewModel) {
        // Bit 0x8 lies inside all three read masks (0x19, 0x1a, 0x1c) but outside 0x10. A new view
        // model therefore re-reads and re-observes every LiveData without reattaching the click
        // listeners.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        // Uses the same variable id that setVariable accepts.
        notifyPropertyChanged(12);
        requestRebind();
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // Any other id returns false and changes nothing. A non-null value of another type fails
        // the cast with a ClassCastException.
        if (12 == variableId) {
            setViewModel((com.rallevex.slideshow.template.edit.TemplateEditViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed, because 0x10 alone already makes every section run.
            mDirtyFlags = 0x10L;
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
            // Snapshot and clear under the lock, so a LiveData change or setViewModel during this
            // pass sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TemplateEditViewModel viewModel = this.mViewModel;
        boolean thumbnailImageVisible;
        long totalDurationValue;
        long positionMsValue;

        // 0x1f is the union of all five bits. When no bit is set, the defaults below are used, but
        // no view is touched either, because every update further down is guarded by a mask that
        // also fails.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 = 0x10 | 0x8 | 0x1, so the duration is re-read on a full refresh, a new view
            // model or a duration change. For example, if only the position changed, the flags are
            // 0x2 and 0x2 & 0x19 = 0, so subtitleView is left alone.
            if ((dirtyFlags & 0x19L) != 0) {
                // read viewModel.totalDuration
                LiveData<Long> totalDuration = (null != viewModel) ? viewModel.getDurationMs() : null;
                // Ties slot 0 to the LiveData now in use, which routes its later changes to case 0
                // of onFieldChange.
                updateLiveDataRegistration(0, totalDuration);
                // A missing view model, LiveData or value unboxes to 0.
                totalDurationValue = ViewDataBinding.safeUnbox(totalDuration != null ? totalDuration.getValue() : null);
            } else {
                // This 0 never reaches a view, because subtitleView is written only under the same
                // 0x19 mask.
                totalDurationValue = 0;
            }
            // 0x1a = 0x10 | 0x8 | 0x2: the position is read on a full refresh, a new view model or
            // a position change, and observed in slot 1.
            if ((dirtyFlags & 0x1aL) != 0) {
                // read viewModel.positionMs
                LiveData<Long> viewModelPositionMs = (null != viewModel) ? viewModel.getPositionMs() : null;
                updateLiveDataRegistration(1, viewModelPositionMs);
                positionMsValue = ViewDataBinding.safeUnbox(viewModelPositionMs != null ? viewModelPositionMs.getValue() : null);
            } else {
                positionMsValue = 0;
            }
            // 0x1c = 0x10 | 0x8 | 0x4 covers the playing state in the same way, observed in slot
            // 2.
            if ((dirtyFlags & 0x1cL) != 0) {
                // read viewModel.isPlaying
                LiveData<Boolean> isPlaying = (null != viewModel) ? viewModel.isPlaying() : null;
                updateLiveDataRegistration(2, isPlaying);
                // A null playing state unboxes to false and is then negated. The thumbnail is
                // therefore visible unless isPlaying holds true; a value of true gives visible
                // false.
                thumbnailImageVisible = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(isPlaying != null ? isPlaying.getValue() : null));
            } else {
                thumbnailImageVisible = false;
            }
        } else {
            positionMsValue = 0;
            totalDurationValue = 0;
            thumbnailImageVisible = false;
        }
        // Listeners are attached only on a full refresh. They read mViewModel at click time, so a
        // new view model needs no reattachment.
        if ((dirtyFlags & 0x10L) != 0) {
            this.leftButton.setOnClickListener(mCallback4);
            this.rightButton.setOnClickListener(mCallback3);
            this.thumbnailView.setOnClickListener(mCallback1);
            this.centerButton.setOnClickListener(mCallback2);
            this.mboundView7.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            app.ui.binding.BindingAdapters.setVisible(this.thumbnailImage, thumbnailImageVisible);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Writes the position read above; it runs only when that value was actually read under
            // the same mask.
            app.ui.binding.BindingAdapters.setTimeText(this.titleView, positionMsValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            app.ui.binding.BindingAdapters.setTimeText(this.subtitleView, totalDurationValue);
        }
    }

    // callback impls
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // Each case copies mViewModel into a local before the null check, so a concurrent
        // setViewModel cannot swap the object between check and call. Clicks made before a view
        // model is set are ignored.
        switch(sourceId) {
        case 1: {
            // localize variables for thread safety
            // viewModel
            com.rallevex.slideshow.template.edit.TemplateEditViewModel viewModel1 = mViewModel;
            // viewModel != null
            boolean viewModel1JavaLangObjectNull = false;

            viewModel1JavaLangObjectNull = (viewModel1) != (null);
            if (viewModel1JavaLangObjectNull) {
                viewModel1.postEvent(24);
            }
            break;
        }
        case 2: {
            // localize variables for thread safety
            // viewModel
            com.rallevex.slideshow.template.edit.TemplateEditViewModel viewModel1 = mViewModel;
            // viewModel != null
            boolean viewModel1JavaLangObjectNull = false;

            viewModel1JavaLangObjectNull = (viewModel1) != (null);
            if (viewModel1JavaLangObjectNull) {
                viewModel1.onCenterButtonClick();
            }
            break;
        }
        case 3: {
            // localize variables for thread safety
            // viewModel
            com.rallevex.slideshow.template.edit.TemplateEditViewModel viewModel1 = mViewModel;
            // viewModel != null
            boolean viewModel1JavaLangObjectNull = false;

            viewModel1JavaLangObjectNull = (viewModel1) != (null);
            if (viewModel1JavaLangObjectNull) {
                viewModel1.postEvent(3);
            }
            break;
        }
        case 4: {
            // localize variables for thread safety
            // viewModel
            com.rallevex.slideshow.template.edit.TemplateEditViewModel viewModel1 = mViewModel;
            // viewModel != null
            boolean viewModel1JavaLangObjectNull = false;

            viewModel1JavaLangObjectNull = (viewModel1) != (null);
            if (viewModel1JavaLangObjectNull) {
                viewModel1.postEvent(5);
            }
            break;
        }
        case 5: {
            // localize variables for thread safety
            // viewModel
            com.rallevex.slideshow.template.edit.TemplateEditViewModel viewModel1 = mViewModel;
            // viewModel != null
            boolean viewModel1JavaLangObjectNull = false;

            viewModel1JavaLangObjectNull = (viewModel1) != (null);
            if (viewModel1JavaLangObjectNull) {
                viewModel1.onOverlayClick();
            }
            break;
        }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.totalDuration
        flag 1 (0x2L): viewModel.positionMs
        flag 2 (0x4L): viewModel.isPlaying
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
