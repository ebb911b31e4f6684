/*
 * Binds the album layout to an AlbumViewModel. The constructor maps the inflated views, creates
 * three click callbacks and marks everything dirty. Changes arrive through setViewModel (bit 0x2)
 * or through the observed title LiveData (bit 0x1, via onFieldChange); each sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings swaps the flags out under the lock, re-reads
 * the title and re-registers its observer, attaches the click listeners only on a full
 * invalidation (0x4), and sets the title text. Clicks come back through onItemClick, which posts
 * an event code to the view model.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rallevex.slideshow.R;

import d.a.a.g.click.ItemClickListener;
import app.di.BaseViewModel;

public class AlbumBindingImpl extends AlbumBinding implements ItemClickListener.ItemClickCallback {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Gives fixed slots in the bindings array to views without binding expressions: the
        // divider takes slot 4 and the album container slot 5. Slots 0 to 3 are filled by
        // mapBindings from the views' binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.albumContainer, 5);
    }
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    // dirty flag
    public  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): viewModel.albumTitleData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    public AlbumBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and collects 6 views (slots 0 to 5) into an array, and the
        // private constructor casts that array into fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private AlbumBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count because one observable, the title LiveData at local id
        // 0, is watched; each cast relies on the slot number matching the layout.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.fragment.app.FragmentContainerView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.view.View) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Clears the tags that mapBindings used to find these views; setRootTag then records this
        // binding on the root view so it can be looked up from there.
        this.rootLayout.setTag(null);
        this.previewImage.setTag(null);
        this.coverImage.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ItemClickListener(this, 2);
        mCallback3 = new ItemClickListener(this, 3);
        mCallback1 = new ItemClickListener(this, 1);
        // Sets the full-invalidate bit so that the first executeBindings pass also attaches the
        // click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 alone is enough because executeBindings tests the
                // mask 0x7 for the title, so any of the three bits refreshes it, while only 0x4
                // re-attaches the listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the initial -1, means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the title LiveData registered in executeBindings; any other id is not
        // observed and reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAlbumTitleData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAlbumTitleData(androidx.lifecycle.LiveData<java.lang.String> ViewModelAlbumTitleData, int fieldId) {
        // Only fieldId 0, the value-changed signal the LiveData listener sends, marks the title
        // dirty; returning true lets the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.rallevex.slideshow.ui.activity.album.AlbumViewModel ViewModel) {
        // Stores the model before raising 0x2 so that the next executeBindings sees it.
        // notifyPropertyChanged(12) reports the viewModel variable to this binding's observers,
        // and the rebind is then requested directly.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 12 is the variable id this layout uses for its view model; any other id is rejected
            // with false so the caller can tell it was not taken.
            if (12 == variableId) {
                setViewModel((com.rallevex.slideshow.ui.activity.album.AlbumViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // Each case reads mViewModel once into a local and null-checks it, so a click before
        // setViewModel does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.rallevex.slideshow.ui.activity.album.AlbumViewModel viewModel = mViewModel;
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // The preview image (source 1) posts -1.
                    viewModel.postEvent(-(1));
                }
                break;
            }
            // The cover image (source 3) and the title text (source 2) both post code 2.
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                BaseViewModel viewModel = mViewModel;
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.postEvent(2);
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                BaseViewModel viewModel = mViewModel;
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.postEvent(2);
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so changes arriving during the rest of
            // this method set fresh bits and cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelAlbumTitleDataValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelAlbumTitleData = null;
        com.rallevex.slideshow.ui.activity.album.AlbumViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.albumTitleData
                    viewModelAlbumTitleData = viewModel.getAlbumTitleData();
                }
                // Called even when viewModel is null: registering null at id 0 drops the observer
                // on any earlier LiveData, and a new LiveData is observed so that its changes
                // reach onFieldChange.
                updateLiveDataRegistration(0, viewModelAlbumTitleData);


                if (viewModelAlbumTitleData != null) {
                    // read viewModel.albumTitleData.getValue()
                    viewModelAlbumTitleDataValue = viewModelAlbumTitleData.getValue();
                }
        }
        // Listeners are attached only on a full invalidation, which the constructor triggers. They
        // read mViewModel at click time, so swapping the model needs no re-attach.
        if ((dirtyFlags & 0x4L) != 0) {
            this.previewImage.setOnClickListener(mCallback1);
            this.coverImage.setOnClickListener(mCallback3);
            this.titleText.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null model, LiveData or value passes null to setText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelAlbumTitleDataValue);
        }
    }
}
