/*
 * Abstract base for a media item binding. It exposes a FrameLayout and an image view as final
 * fields set by the constructor. The current MediaItem is kept in a protected field, which
 * subclasses assign in setMediaItem and getMediaItem returns.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.rallevex.slideshow.model.MediaItem;

public abstract class MediaItemBinding2 extends ViewDataBinding {

    public final FrameLayout frameLayout;

    public final ShapeableImageView imageView;
    protected MediaItem mMediaItem;

    public MediaItem getMediaItem() {
        return mMediaItem;
    }

    public MediaItemBinding2(Object bindingComponent, View root, int localFieldCount, FrameLayout frameLayout2, ShapeableImageView imageView2) {
        super(bindingComponent, root, localFieldCount);
        this.frameLayout = frameLayout2;
        this.imageView = imageView2;
    }

    public abstract void setMediaItem(MediaItem mediaItem2);

}
