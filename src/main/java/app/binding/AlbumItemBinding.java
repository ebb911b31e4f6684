/*
 * Abstract base for an album row binding. It holds the root layout, the cover image and two text
 * views as final fields, each set once by the constructor. The current AlbumItem sits in a
 * protected field, which subclasses write in setAlbumItem and read when they bind.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.rallevex.slideshow.model.AlbumItem;

public abstract class AlbumItemBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;

    public final ShapeableImageView coverView;

    public final AppCompatTextView nameView;

    public final AppCompatTextView countView;
    protected AlbumItem mAlbumItem;

    public AlbumItem getAlbumItem() {
        return mAlbumItem;
    }

    public AlbumItemBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout2, ShapeableImageView coverView2, AppCompatTextView nameView2, AppCompatTextView countView2) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout2;
        this.coverView = coverView2;
        this.nameView = nameView2;
        this.countView = countView2;
    }

    /**
     * Implementations must store the item in mAlbumItem, because getAlbumItem reads only that
     * field.
     */
    public abstract void setAlbumItem(AlbumItem albumItem2);

}
