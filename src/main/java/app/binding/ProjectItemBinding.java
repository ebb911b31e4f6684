/*
 * Abstract binding for one project entry. It exposes the entry's buttons, root layout, cover and
 * video images and four text views, plus a bindable SimpleProject. The subclass passes every view
 * through the constructor, which stores each argument in the field of the same name, and
 * implements setProject; getProject returns the last project set, or null before any.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.rallevex.slideshow.model.SimpleProject;

public abstract class ProjectItemBinding extends ViewDataBinding {
    
    @NonNull
    public final MaterialButton moreButton;
    
    @NonNull
    public final ConstraintLayout rootLayout;
    
    @NonNull
    public final MaterialButton deleteButton;
    
    @NonNull
    public final MaterialButton editButton;
    
    @NonNull
    public final ShapeableImageView coverImage;
    
    @NonNull
    public final ShapeableImageView videoImage;
    
    @NonNull
    public final AppCompatTextView titleText;
    
    @NonNull
    public final AppCompatTextView dateText;
    
    @NonNull
    public final AppCompatTextView durationText;
    
    @NonNull
    public final AppCompatTextView shareText;
    
    /**
     * Written only by setProject in the subclass; executeBindings reads it once per pass and
     * treats null as a project with default values.
     */
    @Bindable
    protected SimpleProject mProject;

    public SimpleProject getProject() {
        return mProject;
    }
    
    /**
     * The argument order must match the subclass's super call, because several parameters share a
     * type and a swap would still compile.
     */
    public ProjectItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MaterialButton moreButton, ConstraintLayout rootLayout, MaterialButton deleteButton,
        MaterialButton editButton, ShapeableImageView coverImage, ShapeableImageView videoImage,
        AppCompatTextView titleText, AppCompatTextView dateText,
        AppCompatTextView durationText, AppCompatTextView shareText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.moreButton = moreButton;
        this.rootLayout = rootLayout;
        this.deleteButton = deleteButton;
        this.editButton = editButton;
        this.coverImage = coverImage;
        this.videoImage = videoImage;
        this.titleText = titleText;
        this.dateText = dateText;
        this.durationText = durationText;
        this.shareText = shareText;
    }
    
    public abstract void setProject(@Nullable SimpleProject project);
    
}
