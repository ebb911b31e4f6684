/*
 * Binds the editing screen to its EditViewModel by using a bit mask of pending changes. Setting
 * the model or changing one of its five observed LiveData values sets a bit and requests a rebind.
 * executeBindings then takes and clears the mask, re-reads only the LiveData whose bits are set
 * and updates only the views that depend on them. It attaches six click listeners once, on a full
 * invalidation. Each listener carries an id, and onItemClick turns that id into a view model call
 * at click time. Because of this, clicks made before a model is set do nothing, and clicks made
 * after use whichever model is current.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.di.BaseEditViewModel;
import d.a.a.g.click.ItemClickListener;
import app.ui.binding.BindingAdapters;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.rallevex.slideshow.edit.EditViewModel;
import com.rallevex.slideshow.ui.widget.FullScreenSeekView;
import com.rallevex.slideshow.ui.widget.stickerview.StickerLayout;
import com.rallevex.slideshow.ui.widget.timeline.TimelineBar;

public class EditBindingImpl extends EditBinding implements ItemClickListener.ItemClickCallback {

  /**
   * Static and shared by all instances; it lists the views that carry ids but no binding
   * expressions.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  // view id -> position in the mapped bindings array
  static {
    sViewsWithIds.put(2131362447, 9);
    sViewsWithIds.put(2131362824, 10);
    sViewsWithIds.put(2131362448, 11);
    sViewsWithIds.put(2131362391, 12);
    sViewsWithIds.put(2131362385, 13);
    sViewsWithIds.put(2131362342, 14);
    sViewsWithIds.put(2131362011, 15);
    sViewsWithIds.put(2131362809, 16);
    sViewsWithIds.put(2131362440, 17);
    sViewsWithIds.put(2131362309, 18);
    sViewsWithIds.put(2131361960, 19);
    sViewsWithIds.put(2131362018, 20);
    sViewsWithIds.put(2131362175, 21);
    sViewsWithIds.put(2131362176, 22);
    sViewsWithIds.put(2131362857, 23);
  }

  /**
   * Bits: 0x1 uiStateLive, 0x2 canAddClipsLive, 0x4 durationMs, 0x8 positionMs, 0x10 isPlaying,
   * 0x20 the view model itself, 0x40 full invalidation. The starting value of -1 is replaced with
   * 0x40 by invalidateAll in the constructor.
   */
  public long mDirtyFlags = -1L;

  /**
   * The six click callbacks are built once in the constructor and are final, so rebinding never
   * creates new listener objects.
   */
  public final View.OnClickListener mCallback1;

  public final View.OnClickListener mCallback5;

  public final View.OnClickListener mCallback2;

  public final View.OnClickListener mCallback3;

  public final View.OnClickListener mCallback6;

  public final View.OnClickListener mCallback4;

  public EditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Asks for a 24-slot bindings array built from root and sViewsWithIds; the private constructor
    // then casts slots 0 to 23 by index.
    this(bindingComponent, root, ViewDataBinding.j(bindingComponent, root, 24, sViewsWithIds));
  }

  private EditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count of 5 matches the LiveData registration ids 0 to 4 used in
    // executeBindings and handled in onFieldChange.
    super(bindingComponent, root, 5, (MaterialButton) bindings[2],
        (FragmentContainerView) bindings[19], (ConstraintLayout) bindings[0], (View) bindings[15],
        (FragmentContainerView) bindings[20], (AppCompatImageView) bindings[7],
        (AppCompatImageView) bindings[1], (AppCompatImageView) bindings[3],
        (ShapeableImageView) bindings[4], (AppCompatImageView) bindings[8], (Layer) bindings[21],
        (Layer) bindings[22], (RecyclerView) bindings[18], (FullScreenSeekView) bindings[14],
        (StickerLayout) bindings[13], (SurfaceView) bindings[12], (TimelineBar) bindings[17],
        (View) bindings[9], (Layer) bindings[11], (AppCompatTextView) bindings[6],
        (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[16],
        (AppCompatTextView) bindings[10], (Layer) bindings[23]);
    // Clears the tags on the views that receive bound values or listeners. The root then gets the
    // R.id.dataBinding tag pointing to this binding, which is how the library finds a binding from
    // its root view.
    this.exportButton.setTag(null);
    this.rootLayout.setTag(null);
    this.firstImage.setTag(null);
    this.secondImage.setTag(null);
    this.thirdImage.setTag(null);
    this.shapeImage.setTag(null);
    this.previewImage.setTag(null);
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    root.setTag(R.id.dataBinding, this);
    // Each callback's id is the case handled in onItemClick; the view each one goes
    // to is chosen in executeBindings.
    mCallback1 = new ItemClickListener(this, 1);
    mCallback5 = new ItemClickListener(this, 5);
    mCallback2 = new ItemClickListener(this, 2);
    mCallback3 = new ItemClickListener(this, 3);
    mCallback6 = new ItemClickListener(this, 6);
    mCallback4 = new ItemClickListener(this, 4);
    // Must come after the callbacks are assigned, because the first binding pass attaches them to
    // views.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs. This is enough, because 0x40 is part of every mask tested in
      // executeBindings, so a full pass re-reads all values and re-attaches the listeners.
      mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any set bit means executeBindings has work left to do.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the id passed to updateLiveDataRegistration: 0 uiStateLive, 1
    // canAddClipsLive, 2 durationMs, 3 positionMs, 4 isPlaying. Any other id is reported as not
    // handled.
    switch (localFieldId) {
      case 0:
        return onChangeViewModelUiStateLive((androidx.lifecycle.MediatorLiveData) object, fieldId);
      case 1:
        return onChangeViewModelCanAddClipsLive((androidx.lifecycle.MutableLiveData) object, fieldId);
      case 2:
        return onChangeViewModelDurationMs((androidx.lifecycle.MutableLiveData) object, fieldId);
      case 3:
        return onChangeViewModelPositionMs((androidx.lifecycle.MutableLiveData) object, fieldId);
      case 4:
        return onChangeViewModelIsPlaying((androidx.lifecycle.MutableLiveData) object, fieldId);
    }
    return false;
  }

  // fieldId 0 means the whole observable changed
  private boolean onChangeViewModelUiStateLive(androidx.lifecycle.MediatorLiveData ViewModelUiStateLive, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelCanAddClipsLive(androidx.lifecycle.MutableLiveData ViewModelCanAddClipsLive,
      int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelDurationMs(androidx.lifecycle.MutableLiveData ViewModelDurationMs, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelPositionMs(androidx.lifecycle.MutableLiveData ViewModelPositionMs, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelIsPlaying(androidx.lifecycle.MutableLiveData ViewModelIsPlaying, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(EditViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized (this) {
      // Bit 0x20 is part of all five LiveData masks. After a new model is set, every LiveData is
      // fetched again and re-registered, while the click listeners stay as they were.
      mDirtyFlags |= 0x20L;
    }
    // Notifies observers of this binding that property id 12 changed, before the rebind runs.
    notifyPropertyChanged(12);
    requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    // Takes and clears the flags under the lock. A change that arrives during this pass sets fresh
    // bits and triggers another pass, and it is not lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    EditViewModel viewModel = mViewModel;
    boolean viewModelUiStateLiveGet;
    boolean viewModelCanAddClipsLiveGet;
    long viewModelDurationMsGet;
    long viewModelPositionMsGet;
    boolean viewModelIsPlayingGet;

    // 0x7f covers every bit, so the reads below are skipped only when nothing is dirty.
    if ((dirtyFlags & 0x7fL) != 0L) {
      // The mask combines the field's own bit with 0x20 and 0x40. For example, when only
      // uiStateLive changes, flags = 0x1, so 0x1 & 0x61 != 0 and only this branch and the
      // shapeImage visibility block run.
      if ((dirtyFlags & 0x61L) != 0L) {
        LiveData viewModelUiStateLive = null;
        if (viewModel != null) {
          // read viewModel.uiStateLive
          viewModelUiStateLive = viewModel.getUiStateLive();
        }
        // Moves the observer onto the current LiveData for slot 0. When the model is null, this
        // passes null, which drops the observation.
        updateLiveDataRegistration(0, viewModelUiStateLive);
        // safeUnbox turns a null value, from a missing model or an unset LiveData, into false.
        viewModelUiStateLiveGet = ViewDataBinding.safeUnbox(
            viewModelUiStateLive != null ? (Boolean) viewModelUiStateLive.getValue() : null);
      } else {
        viewModelUiStateLiveGet = false;
      }
      if ((dirtyFlags & 0x62L) != 0L) {
        LiveData viewModelCanAddClipsLive = null;
        if (viewModel != null) {
          // read viewModel.canAddClipsLive
          viewModelCanAddClipsLive = viewModel.getCanAddClipsLive();
        }
        updateLiveDataRegistration(1, viewModelCanAddClipsLive);
        viewModelCanAddClipsLiveGet = ViewDataBinding.safeUnbox(
            viewModelCanAddClipsLive != null ? (Boolean) viewModelCanAddClipsLive.getValue() : null);
      } else {
        viewModelCanAddClipsLiveGet = false;
      }
      if ((dirtyFlags & 0x64L) != 0L) {
        LiveData viewModelDurationMs = null;
        if (viewModel != null) {
          // read viewModel.durationMs
          viewModelDurationMs = viewModel.getDurationMs();
        }
        updateLiveDataRegistration(2, viewModelDurationMs);
        // A null or unset duration becomes 0L, which is what setDuration then receives.
        viewModelDurationMsGet = ViewDataBinding.safeUnbox(
            viewModelDurationMs != null ? (Long) viewModelDurationMs.getValue() : null);
      } else {
        viewModelDurationMsGet = 0L;
      }
      if ((dirtyFlags & 0x68L) != 0L) {
        LiveData viewModelPositionMs = null;
        if (viewModel != null) {
          // read viewModel.positionMs
          viewModelPositionMs = viewModel.getPositionMs();
        }
        updateLiveDataRegistration(3, viewModelPositionMs);
        viewModelPositionMsGet = ViewDataBinding.safeUnbox(
            viewModelPositionMs != null ? (Long) viewModelPositionMs.getValue() : null);
      } else {
        viewModelPositionMsGet = 0L;
      }
      if ((dirtyFlags & 0x70L) != 0L) {
        LiveData viewModelIsPlaying = null;
        if (viewModel != null) {
          // read viewModel.isPlaying
          viewModelIsPlaying = viewModel.isPlaying();
        }
        updateLiveDataRegistration(4, viewModelIsPlaying);
        viewModelIsPlayingGet = ViewDataBinding.safeUnbox(
            viewModelIsPlaying != null ? (Boolean) viewModelIsPlaying.getValue() : null);
      } else {
        viewModelIsPlayingGet = false;
      }
    } else {
      viewModelPositionMsGet = 0L;
      viewModelDurationMsGet = 0L;
      viewModelUiStateLiveGet = false;
      viewModelCanAddClipsLiveGet = false;
      viewModelIsPlayingGet = false;
    }
    // Only a full invalidation attaches listeners. exportButton goes to case 2 (save), firstImage
    // to case 5, secondImage to case 1, thirdImage to case 3, shapeImage to case 4
    // (togglePlayback) and previewImage to case 6.
    if ((dirtyFlags & 0x40L) != 0L) {
      this.exportButton.setOnClickListener(mCallback2);
      this.firstImage.setOnClickListener(mCallback5);
      this.secondImage.setOnClickListener(mCallback1);
      this.thirdImage.setOnClickListener(mCallback3);
      this.shapeImage.setOnClickListener(mCallback4);
      this.previewImage.setOnClickListener(mCallback6);
    }
    // firstImage visibility follows canAddClipsLive. With no model it is passed false.
    if ((dirtyFlags & 0x62L) != 0L) {
      BindingAdapters.setVisible(this.firstImage, viewModelCanAddClipsLiveGet);
    }
    // Uses the first resource id while isPlaying is true and the second otherwise, including when
    // the model is null.
    if ((dirtyFlags & 0x70L) != 0L) {
      // play / pause icon
      this.shapeImage.setImageResource(viewModelIsPlayingGet ? 2131230994 : 2131230995);
    }
    // shapeImage is updated by two LiveData, isPlaying for its icon above and uiStateLive for its
    // visibility here. Each is refreshed only when its own bit is dirty.
    if ((dirtyFlags & 0x61L) != 0L) {
      BindingAdapters.setVisible(this.shapeImage, viewModelUiStateLiveGet);
    }
    // titleText shows positionMs and subtitleText shows durationMs, each updated only when its own
    // value changed.
    if ((dirtyFlags & 0x68L) != 0L) {
      BindingAdapters.setDuration(this.titleText, viewModelPositionMsGet);
    }
    if ((dirtyFlags & 0x64L) != 0L) {
      BindingAdapters.setDuration(this.subtitleText, viewModelDurationMsGet);
    }
  }

  @Override
  public final void onItemClick(int sourceId, View callbackArg_0) {
    // sourceId is the id given to each ItemClickListener in the constructor. The model is read at
    // click time, so a null model makes every case a no-op.
    switch (sourceId) {
      case 1: {
        BaseEditViewModel viewModel = mViewModel;
        if (viewModel != null) {
          viewModel.postEvent(24);
        }
        break;
      }
      case 5: {
        BaseEditViewModel viewModel = mViewModel;
        if (viewModel != null) {
          viewModel.postEvent(13);
        }
        break;
      }
      // The export button saves through the view model, where the other image clicks post numbered
      // events.
      case 2: {
        BaseEditViewModel viewModel = mViewModel;
        if (viewModel != null) {
          viewModel.save();
        }
        break;
      }
      case 3: {
        BaseEditViewModel viewModel = mViewModel;
        if (viewModel != null) {
          viewModel.postEvent(26);
        }
        break;
      }
      case 6: {
        BaseEditViewModel viewModel = mViewModel;
        if (viewModel != null) {
          viewModel.postEvent(12);
        }
        break;
      }
      // The play and pause control toggles playback. The icon then follows the isPlaying LiveData
      // on the next binding pass.
      case 4: {
        EditViewModel viewModel1 = mViewModel;
        if (viewModel1 != null) {
          viewModel1.togglePlayback();
        }
        break;
      }
      default:
        break;
    }
  }
}
