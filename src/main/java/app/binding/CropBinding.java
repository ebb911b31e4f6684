/*
 * Abstract binding for the crop screen. It exposes the crop view, back image, confirm button,
 * progress bar, divider and help view, plus a bindable CropViewModel. The concrete subclass fills
 * the view fields through the constructor and implements setCropViewModel; getCropViewModel
 * returns the last model set, or null before that.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.rallevex.slideshow.ui.widget.UcropHelpView;
import com.yalantis.ucrop.view.UCropView;

import slideshow.ui.crop.CropViewModel;

public abstract class CropBinding extends ViewDataBinding {
    
    @NonNull
    public final UCropView cropView;
    
    @NonNull
    public final AppCompatImageView backImage;
    
    @NonNull
    public final MaterialButton confirmButton;
    
    @NonNull
    public final ProgressBar progressBar;
    
    @NonNull
    public final View divider;
    
    @NonNull
    public final UcropHelpView helpView;
    
    /**
     * Set only through setCropViewModel in the subclass; the click handling there reads it at
     * click time and skips null.
     */
    @Bindable
    protected CropViewModel mCropViewModel;

    public CropViewModel getCropViewModel() {
        return mCropViewModel;
    }
    
    /**
     * Stores each view argument unchanged; the subclass decides which inflated view goes to each
     * parameter.
     */
    public CropBinding(Object _bindingComponent, View _root, int _localFieldCount,
        UCropView cropView, AppCompatImageView backImage,
        MaterialButton confirmButton, ProgressBar progressBar, View divider,
        UcropHelpView helpView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cropView = cropView;
        this.backImage = backImage;
        this.confirmButton = confirmButton;
        this.progressBar = progressBar;
        this.divider = divider;
        this.helpView = helpView;
    }
    
    public abstract void setCropViewModel(@Nullable CropViewModel cropViewModel);
    
}
