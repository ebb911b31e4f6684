/*
 * Abstract binding for the album screen. It holds non-null references to the root layout, fragment
 * container, preview and cover images, divider and title text, plus a bindable AlbumViewModel. A
 * concrete subclass passes the views in through the constructor and implements setViewModel, which
 * stores the model that getViewModel returns.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.rallevex.slideshow.ui.activity.album.AlbumViewModel;

public abstract class AlbumBinding extends ViewDataBinding {
    
    @NonNull
    public final ConstraintLayout rootLayout;
    
    @NonNull
    public final FragmentContainerView fragmentContainer;
    
    @NonNull
    public final AppCompatImageView previewImage;
    
    @NonNull
    public final AppCompatImageView coverImage;
    
    @NonNull
    public final View divider;
    
    @NonNull
    public final AppCompatTextView titleText;
    
    /**
     * Written only by the subclass's setViewModel and null until then, so the click handlers and
     * bindings that read it check for null first.
     */
    @Bindable
    protected AlbumViewModel mViewModel;

    public AlbumViewModel getViewModel() {
        return mViewModel;
    }
    
    /**
     * Passes the binding component, the root view and the count of observed local fields to
     * ViewDataBinding, then stores each view argument as given, so the caller decides which
     * inflated view fills each field.
     */
    public AlbumBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout,
        FragmentContainerView fragmentContainer, AppCompatImageView previewImage,
        AppCompatImageView coverImage, View divider, AppCompatTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.fragmentContainer = fragmentContainer;
        this.previewImage = previewImage;
        this.coverImage = coverImage;
        this.divider = divider;
        this.titleText = titleText;
    }
    
    public abstract void setViewModel(@Nullable AlbumViewModel viewModel);
    
}
