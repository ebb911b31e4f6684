/*
 * Binds a MusicGenre to a genre item's thumbnail and name. setGenre stores the genre, raises dirty
 * bit 0x1 and asks for a rebind, while invalidateAll sets 0x2. executeBindings handles either bit
 * the same way: it reads the name resource id, then shows a fixed icon on a background color for
 * the local genre, or loads the thumbnail for any other genre.
 */
package app.binding;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rallevex.slideshow.model.MusicGenre;

import app.ui.binding.BindingAdapters;

public class GenreItemBindingImpl extends GenreItemBinding  {

    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    // dirty flag
    public  long mDirtyFlags = -1L;
    public GenreItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // No id map is passed, so all three slots (the root and the two views) are filled from the
        // layout's binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private GenreItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.thumbnail.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // Marks the item dirty so the first executeBindings pass sets the name text even before a
        // genre is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            // Variable id 4 is the genre; any other id returns false.
            if (4 == variableId) {
                setGenre((com.rallevex.slideshow.model.MusicGenre) variable);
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
    public void setGenre(@Nullable MusicGenre Genre) {
        // notifyPropertyChanged(4) reports the genre variable to this binding's observers before
        // the rebind is requested.
        this.mGenre = Genre;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // Reading and clearing the flags together under the lock keeps any change made during
        // binding for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rallevex.slideshow.model.MusicGenre genre = mGenre;
        // Stays 0 when the genre is null, so setTextRes then receives 0 instead of a resource id.
        int nameInt0 = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // This guard covers only the name; the thumbnail branch below checks the genre
                // itself.
                if (genre != null) {
                    // read genre.name
                    nameInt0 = genre.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // the local genre shows a fixed icon on a colored background
            if (genre != null && genre.getGenre() == MusicGenre.Companion.getGENRE_LOCAL()) {
                this.thumbnail.setImageResource(2131230990);
                // The color resource has to be resolved to a color value through a context before
                // setBackgroundColor can use it.
                Context context = this.thumbnail.getContext();
                this.thumbnail.setBackgroundColor(ContextCompat.getColor(context, 2131099703));
            } else if (genre != null) {
                // When the genre is null neither branch runs, so the image is left as it was.
                BindingAdapters.loadThumbnail(this.thumbnail, genre.getThumbnail());
            }
            BindingAdapters.setTextRes(this.nameText, nameInt0);
        }
    }
}
