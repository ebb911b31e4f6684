/*
 * Binds the crop layout to a CropViewModel. The constructor maps seven views, keeps the root
 * layout itself because the base class has no field for it, creates two click callbacks and
 * invalidates everything. The only work executeBindings does is attach those callbacks on a full
 * invalidation (bit 0x2). Setting the model raises bit 0x1, which changes no view, because the
 * callbacks read the model when clicked. onItemClick turns back and confirm clicks into events
 * posted on the model.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rallevex.slideshow.R;

import d.a.a.g.click.ItemClickListener;
import app.di.BaseViewModel;
import slideshow.ui.crop.CropViewModel;

public class CropBindingImpl extends CropBinding implements ItemClickListener.ItemClickCallback {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Views without expressions get fixed slots 3 to 6. Slots 0 to 2 are the root, the back
        // image and the confirm button, which mapBindings fills from their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 3);
        sViewsWithIds.put(R.id.cropView, 4);
        sViewsWithIds.put(R.id.helpView, 5);
        sViewsWithIds.put(R.id.progressBar, 6);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // OnClick Listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    // dirty flag
    public  long mDirtyFlags = -1L;
    public CropBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array, covering slots 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private CropBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing in this layout is observed, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.yalantis.ucrop.view.UCropView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.ProgressBar) bindings[6]
            , (android.view.View) bindings[3]
            , (com.rallevex.slideshow.ui.widget.UcropHelpView) bindings[5]
            );
        this.backImage.setTag(null);
        this.confirmButton.setTag(null);
        // The root is kept as a field of this class because the base constructor takes no root
        // layout.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ItemClickListener(this, 2);
        mCallback1 = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidate bit, the one executeBindings checks before attaching
                // the listeners.
                mDirtyFlags = 0x2L;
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
            // Variable id 12 carries the crop view model; any other id returns false.
            if (12 == variableId) {
                setCropViewModel((CropViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void setCropViewModel(@Nullable CropViewModel CropViewModel) {
        // Bit 0x1 marks the model as changed. No view reads the model in executeBindings, but the
        // rebind still clears the flag so that hasPendingBindings turns false.
        this.mCropViewModel = CropViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            // Back (source 1) posts -1 and confirm (source 2) posts 6, each only when a model is
            // set.
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // cropViewModel
                CropViewModel viewModel = mCropViewModel;
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.postEvent(-(1));
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // cropViewModel
                BaseViewModel viewModel = mCropViewModel;
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.postEvent(6);
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are swapped out under the lock before use, so a concurrent change is kept
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidation re-attaches the listeners. A model change alone leaves them in
        // place, since they look up mCropViewModel when clicked.
        if ((dirtyFlags & 0x2L) != 0) {
            this.backImage.setOnClickListener(mCallback1);
            this.confirmButton.setOnClickListener(mCallback2);
        }
    }
}
