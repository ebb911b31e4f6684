/*
 * Declares the views of the slideshow editing screen and the EditViewModel variable that drives
 * them, and leaves the binding work to a subclass. The constructor receives views the subclass has
 * already found and keeps them in final public fields, so a screen can reach the export button,
 * timeline, sticker layer, surface and text views without looking them up. The view model sits in
 * a protected field that the subclass reads when it pushes LiveData values into views and again
 * when it routes clicks. setViewModel is abstract so that the subclass can store the model and
 * schedule a rebind.
 */
package app.binding;

import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.rallevex.slideshow.edit.EditViewModel;
import com.rallevex.slideshow.ui.widget.FullScreenSeekView;
import com.rallevex.slideshow.ui.widget.stickerview.StickerLayout;
import com.rallevex.slideshow.ui.widget.timeline.TimelineBar;

public abstract class EditBinding extends ViewDataBinding {
  public final MaterialButton exportButton;

  public final FragmentContainerView fragmentContainer;

  public final ConstraintLayout rootLayout;

  public final View overlayView;

  public final FragmentContainerView sideFragmentContainer;

  public final AppCompatImageView firstImage;

  public final AppCompatImageView secondImage;

  public final AppCompatImageView thirdImage;

  public final ShapeableImageView shapeImage;

  public final AppCompatImageView previewImage;

  public final Layer layerOne;

  public final Layer layerTwo;

  public final RecyclerView recyclerList;

  public final FullScreenSeekView seekView;

  public final StickerLayout stickerView;

  public final SurfaceView surfaceView;

  public final TimelineBar timelineView;

  public final View bottomView;

  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  public final AppCompatTextView hintText;

  public final Layer layerThree;

  /**
   * Stays null until setViewModel is called. While it is null, the subclass shows default values
   * (false or 0) and ignores clicks.
   */
  protected EditViewModel mViewModel;

  public EditViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The view arguments come in the order the subclass casts them from its bindings array, so any
   * reordering here must be matched there. _localFieldCount tells the base class how many
   * observables the subclass may register.
   */
  public EditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton exportButton, FragmentContainerView fragmentContainer,
      ConstraintLayout rootLayout, View overlayView, FragmentContainerView sideFragmentContainer,
      AppCompatImageView firstImage, AppCompatImageView secondImage, AppCompatImageView thirdImage,
      ShapeableImageView shapeImage, AppCompatImageView previewImage, Layer layerOne,
      Layer layerTwo, RecyclerView recyclerList, FullScreenSeekView seekView,
      StickerLayout stickerView, SurfaceView surfaceView, TimelineBar timelineView, View bottomView,
      Layer layerThree, AppCompatTextView titleText, AppCompatTextView subtitleText,
      AppCompatTextView extraText, AppCompatTextView hintText, Layer layerFour) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exportButton = exportButton;
    this.fragmentContainer = fragmentContainer;
    this.rootLayout = rootLayout;
    this.overlayView = overlayView;
    this.sideFragmentContainer = sideFragmentContainer;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.shapeImage = shapeImage;
    this.previewImage = previewImage;
    this.layerOne = layerOne;
    this.layerTwo = layerTwo;
    this.recyclerList = recyclerList;
    this.seekView = seekView;
    this.stickerView = stickerView;
    this.surfaceView = surfaceView;
    this.timelineView = timelineView;
    this.bottomView = bottomView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.layerThree = layerFour;
  }

  /**
   * The implementation stores the model, marks it dirty and requests a rebind, so the next binding
   * pass re-reads every LiveData it exposes.
   */
  public abstract void setViewModel(EditViewModel viewModel);
}
