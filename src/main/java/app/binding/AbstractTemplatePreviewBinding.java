/*
 * Base binding for the template preview screen. It keeps final references to the screen's buttons,
 * images, texts, divider and ViewPager2, plus the TemplatePreviewViewModel that a subclass binds.
 * The constructor runs the ViewDataBinding constructor first and then copies each view argument
 * into its field. setPreviewViewModel is left abstract. getPreviewViewModel returns
 * mPreviewViewModel as last written by a subclass, or null before that.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rallevex.slideshow.template.prview.TemplatePreviewViewModel;

public abstract class AbstractTemplatePreviewBinding extends ViewDataBinding {

	/**
	 * Parameter order is not field order: backImage arrives fifth but is assigned after
	 * durationText. Several parameters share the AppCompatImageView and AppCompatTextView types,
	 * so callers passing views in the wrong order would still compile and bind the wrong view.
	 */
	public AbstractTemplatePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatButton applyButton, androidx.constraintlayout.widget.ConstraintLayout rootLayout, androidx.appcompat.widget.AppCompatImageView leftImage, androidx.appcompat.widget.AppCompatImageView rightImage, androidx.appcompat.widget.AppCompatImageView backImage, androidx.appcompat.widget.AppCompatImageView nextImage, com.google.android.material.imageview.ShapeableImageView previewImage, android.view.View divider, androidx.appcompat.widget.AppCompatTextView titleText, androidx.appcompat.widget.AppCompatTextView subtitleText, androidx.appcompat.widget.AppCompatTextView durationText, androidx.appcompat.widget.AppCompatTextView stepText, androidx.viewpager2.widget.ViewPager2 pager
	) {
		super(_bindingComponent, _root, _localFieldCount);
		this.applyButton = applyButton;
		this.rootLayout = rootLayout;
		this.leftImage = leftImage;
		this.rightImage = rightImage;
		this.previewImage = previewImage;
		this.divider = divider;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.durationText = durationText;
		this.backImage = backImage;
		// The nextImage and stepText arguments are not stored in any field.
		this.pager = pager;
	}

	/**
	 * Abstract so the concrete binding can mark its own dirty state when the model changes. Null
	 * is allowed.
	 */
	public abstract void setPreviewViewModel(@Nullable TemplatePreviewViewModel previewViewModel);


    // fields
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton applyButton;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView leftImage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView rightImage;
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView previewImage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView backImage;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView durationText;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 pager;
    /**
     * Written by the subclass setter and read by getPreviewViewModel. It is null until a model is
     * set.
     */
    @Nullable
    protected TemplatePreviewViewModel mPreviewViewModel;

    public TemplatePreviewViewModel getPreviewViewModel() {
        return mPreviewViewModel;
    }
}
