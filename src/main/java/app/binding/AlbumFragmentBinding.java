/*
 * Holds direct references to an album screen's views: a title, left and right icons, a progress
 * bar, and two lists for albums and photos. It also holds the AlbumViewModel bound to that screen.
 * A subclass passes the views in through the constructor and implements setViewModel, and
 * getViewModel only returns what that setter stored.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rallevex.slideshow.ui.activity.album.AlbumViewModel;

public abstract class AlbumFragmentBinding extends ViewDataBinding {
  public final ConstraintLayout root;

  public final RecyclerView albumList;

  public final AppCompatImageView leftIcon;

  public final AppCompatImageView rightIcon;

  public final ProgressBar progress;

  public final RecyclerView photoList;

  public final AppCompatTextView title;

  /**
   * Null until a subclass's setViewModel stores a model; getViewModel hands it back unchanged, so
   * callers must allow for null before the first set.
   */
  protected AlbumViewModel mViewModel;

  public AlbumViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The first three arguments go straight to ViewDataBinding; the views after them are stored
   * once, and because every field is final they cannot be swapped later.
   */
  public AlbumFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, RecyclerView albumList, AppCompatImageView leftIcon,
      AppCompatImageView rightIcon, ProgressBar progress, RecyclerView photoList,
      AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.albumList = albumList;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.progress = progress;
    this.photoList = photoList;
    this.title = title;
  }

  public abstract void setViewModel(AlbumViewModel viewModel);
}
