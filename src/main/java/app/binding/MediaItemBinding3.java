/*
 * Exposes a media grid cell's thumbnail and label and holds the MediaItem the cell shows. The
 * subclass implements setMedia and must store the item in mMedia for getMedia to return it.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.rallevex.slideshow.model.MediaItem;

public abstract class MediaItemBinding3 extends ViewDataBinding {
  public final ShapeableImageView thumbnail;

  public final AppCompatTextView label;

  protected MediaItem mMedia;

  public MediaItem getMedia() {
    return mMedia;
  }

  public MediaItemBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView thumbnail, AppCompatTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnail = thumbnail;
    this.label = label;
  }

  public abstract void setMedia(MediaItem media);
}
