/*
 * Abstract binding for one genre entry, with a thumbnail image, a name text and a bindable
 * MusicGenre. The subclass supplies the two views through the constructor and implements setGenre;
 * getGenre returns the last value set, or null before any.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.rallevex.slideshow.model.MusicGenre;

public abstract class GenreItemBinding extends ViewDataBinding {
    
    @NonNull
    public final ShapeableImageView thumbnail;
    
    @Bindable
    protected MusicGenre mGenre;

    public MusicGenre getGenre() {
        return mGenre;
    }
    
    @NonNull
    public final AppCompatTextView nameText;
    
    public GenreItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ShapeableImageView thumbnail, AppCompatTextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
        this.nameText = nameText;
    }
    
    public abstract void setGenre(@Nullable MusicGenre genre);
    
}
