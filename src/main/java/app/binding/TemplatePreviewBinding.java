/*
 * Binds a TemplatePreviewViewModel to the preview screen. previewImage is hidden while the model's
 * distinctPreviewVisible LiveData holds true, and clicks on leftImage and applyButton are
 * forwarded to the model as posted events. Three dirty bits drive this: 0x1 for a LiveData change,
 * 0x2 for a new model and 0x4 for a full refresh. executeBindings snapshots and clears them. It
 * re-reads and re-observes the LiveData whenever any bit is set, and attaches the click listeners
 * only on a full refresh.
 */
package app.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.rallevex.slideshow.R;
import com.rallevex.slideshow.template.prview.TemplatePreviewViewModel;

public class TemplatePreviewBinding extends AbstractTemplatePreviewBinding implements d.a.a.g.click.ItemClickListener.ItemClickCallback {

    // listeners
    public final android.view.View.OnClickListener mCallback1;
    public final android.view.View.OnClickListener mCallback2;

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Only slot 0 is registered (the local field count is 1), tied to distinctPreviewVisible
        // in executeBindings. A fieldId other than 0 returns false and leaves the flags unchanged.
        switch (localFieldId) {
            case 0: {
                LiveData distinctPreviewVisible = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The values 4–12 are indices that the private constructor reads from bindings. Positions
        // 0–3 come without an id entry, and their tags are cleared after construction.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.battery_button, 4);
        sViewsWithIds.put(R.id.close_button, 5);
        sViewsWithIds.put(R.id.template_image_again, 6);
        sViewsWithIds.put(R.id.total_duration_text, 7);
        sViewsWithIds.put(R.id.step_text, 8);
        sViewsWithIds.put(R.id.clockView, 9);
        sViewsWithIds.put(R.id.template_description, 10);
        sViewsWithIds.put(R.id.description_text, 11);
        sViewsWithIds.put(R.id.recommend_time_desc_text, 12);
    }

    public TemplatePreviewBinding(
            final androidx.databinding.DataBindingComponent bindingComponent,
            final View root
    ) {
        // 13 is the largest index read, 12, plus one.
        this(bindingComponent, root, ViewDataBinding.j(bindingComponent, root, 13, sViewsWithIds));
    }

    private TemplatePreviewBinding(
            final androidx.databinding.DataBindingComponent bindingComponent,
            final View root,
            final Object[] bindings
    ) {
        // Arguments follow the parent's parameter order. For example, rightImage is taken from
        // bindings[4] (R.id.battery_button) and pager from bindings[7] (R.id.total_duration_text).
        super(bindingComponent, root, 1
                , (androidx.appcompat.widget.AppCompatButton) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
                , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
                , (android.view.View) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (androidx.viewpager2.widget.ViewPager2) bindings[7]
        );

        this.applyButton.setTag(null);
        this.rootLayout.setTag(null);
        this.leftImage.setTag(null);
        this.previewImage.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // These ids are the sourceIds in onItemClick. executeBindings attaches 1 to leftImage and
        // 2 to applyButton.
        mCallback1 = new d.a.a.g.click.ItemClickListener(this, 1);
        mCallback2 = new d.a.a.g.click.ItemClickListener(this, 2);
        synchronized (this) {
            // The full-refresh bit matches both the 0x7 and the 0x4 masks, so the first pass both
            // reads the LiveData and attaches the listeners.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setPreviewViewModel(@Nullable final com.rallevex.slideshow.template.prview.TemplatePreviewViewModel previewViewModel) {
        this.mPreviewViewModel = previewViewModel;
        synchronized (this) {
            // Bit 0x2 is inside 0x7 but not 0x4, so a new model re-reads and re-registers the
            // LiveData while the listeners stay in place.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed, since 0x4 alone already satisfies every mask.
            mDirtyFlags = 0x4L;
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
            // Copy and clear under the lock, so a change arriving mid-pass sets new bits for a
            // later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TemplatePreviewViewModel previewViewModel = this.mPreviewViewModel;
        boolean previewImageVisible = false;

        // 0x7 covers every bit, so any pending change re-reads the LiveData.
        if ((dirtyFlags & 0x7L) != 0) {
            // read previewViewModel.distinctPreviewVisible
            LiveData<Boolean> previewViewModelDistinctPreviewVisible = (null != previewViewModel) ? previewViewModel.getDistinctPreviewVisible() : null;

            // Moves observation in slot 0 to the current model's LiveData, so its changes reach
            // onFieldChange case 0.
            updateLiveDataRegistration(0, previewViewModelDistinctPreviewVisible);
            // With no model, no LiveData or no value, safeUnbox gives false, and the negation
            // makes previewImage visible. A value of true gives false.
            previewImageVisible = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(previewViewModelDistinctPreviewVisible != null ? previewViewModelDistinctPreviewVisible.getValue() : null));
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.applyButton.setOnClickListener(mCallback2);
            this.leftImage.setOnClickListener(mCallback1);
        }
        // Guarded by the same 0x7 mask as the read, so the false default never reaches the view
        // without a read first.
        if ((dirtyFlags & 0x7L) != 0) {
            app.ui.binding.BindingAdapters.setVisible(this.previewImage, previewImageVisible);
        }
    }

    // callback impls
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // Both cases read mPreviewViewModel into a local and skip the call when it is null, so
        // clicks before a model is set do nothing.
        switch(sourceId) {
        case 1: {
            // localize variables for thread safety
            // previewViewModel
            com.rallevex.slideshow.template.prview.TemplatePreviewViewModel previewViewModel = this.mPreviewViewModel;
            // previewViewModel != null
            boolean previewViewModelJavaLangObjectNull = false;

            previewViewModelJavaLangObjectNull = (previewViewModel) != (null);
            if (previewViewModelJavaLangObjectNull) {
                previewViewModel.postEvent(-1);
            }
            break;
        }
        case 2: {
            // localize variables for thread safety
            // previewViewModel
            com.rallevex.slideshow.template.prview.TemplatePreviewViewModel previewViewModel = this.mPreviewViewModel;
            // previewViewModel != null
            boolean previewViewModelJavaLangObjectNull = false;

            previewViewModelJavaLangObjectNull = (previewViewModel) != (null);
            if (previewViewModelJavaLangObjectNull) {
                previewViewModel.postEvent(5);
            }
            break;
        }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): previewViewModel.distinctPreviewVisible
        flag 1 (0x2L): previewViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
