/*
 * Declares the views of a media list item and its MediaItem variable, which the subclass binds to
 * a thumbnail marker, an image and a duration label.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.rallevex.slideshow.model.MediaItem;

public abstract class MediaItemBinding extends ViewDataBinding {
  public final AppCompatImageView thumbnail;

  public final ShapeableImageView image;

  public final AppCompatTextView durationText;

  protected MediaItem mMedia;

  public MediaItem getMedia() {
    return mMedia;
  }

  public MediaItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView durationBg, AppCompatImageView thumbnail,
      ShapeableImageView image, AppCompatTextView durationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnail = thumbnail;
    this.image = image;
    this.durationText = durationText;
  }

  /**
   * Storing the item marks it dirty, and the next binding pass refreshes all three views from it.
   */
  public abstract void setMedia(MediaItem media);
}
