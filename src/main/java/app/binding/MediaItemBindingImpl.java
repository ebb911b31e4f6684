/*
 * Binds one MediaItem to a list item layout, without observing anything. setMedia and
 * invalidateAll set a dirty bit and request a rebind. executeBindings then reads the item's URI
 * and duration once and updates the views. The thumbnail marker shows only when the URI is
 * non-empty, the image is loaded from the URI, and the duration is shown in seconds.
 */
package app.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import app.ui.binding.BindingAdapters;

import com.google.android.material.imageview.ShapeableImageView;
import com.rallevex.slideshow.model.MediaItem;

import java.util.Arrays;

public class MediaItemBindingImpl extends MediaItemBinding {

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // view id -> position in the mapped bindings array
  static {
    sViewsWithIds.put(2131362138, 4);
  }

  /**
   * The root FrameLayout, from slot 0 of the bindings array.
   */
  public final FrameLayout mboundView0;

  public long mDirtyFlags = -1L;

  public MediaItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.j(bindingComponent, root, 5, sViewsWithIds));
  }

  private MediaItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means nothing is observed, which is why onFieldChange always
    // returns false.
    super(bindingComponent, root, 0, (AppCompatImageView) bindings[4],
        (AppCompatImageView) bindings[2], (ShapeableImageView) bindings[1],
        (AppCompatTextView) bindings[3]);
    this.thumbnail.setTag(null);
    this.image.setTag(null);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.durationText.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void setMedia(MediaItem Media) {
    this.mMedia = Media;
    synchronized (this) {
      // Bit 0x1 means the media item changed, and 0x2, set by invalidateAll, means a full refresh.
      // Both lead to the same update.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    String mediaUri = null;
    long mediaDuration = 0L;
    MediaItem media = mMedia;
    long changed = dirtyFlags & 0x3L;

    // With a null item the defaults stay: uri null hides the thumbnail because
    // TextUtils.isEmpty(null) is true, and a duration of 0 shows "0.0s".
    if (changed != 0L && media != null) {
      mediaUri = media.getUri();
      mediaDuration = media.getDuration();
    }
    if (changed != 0L) {
      this.thumbnail.setVisibility(TextUtils.isEmpty(mediaUri) ? View.GONE : View.VISIBLE);
      BindingAdapters.loadImageWithPlaceholder(this.image, mediaUri);
      // duration in seconds with one decimal
      String durationSec = String.format("%.1fs",
          Arrays.copyOf(new Object[]{Float.valueOf(mediaDuration / 1000.0F)}, 1));
      // For example, a duration of 1500 ms gives 1.5f and "1.5s". String.format without a Locale
      // uses the default locale, so the decimal separator can be a comma.
      this.durationText.setText(durationSec);
    }
  }
}
