/*
 * Exposes an album-editing layout's text field, shaped image, icon and tab strip as final fields
 * that are set once in the constructor. It declares no bound variables, so subclasses only wire
 * views and never push data into them.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;

public abstract class EditAlbumBinding extends ViewDataBinding {
  public final AppCompatEditText editText;

  public final ShapeableImageView shapeImage;

  public final AppCompatImageView icon;

  public final TabLayout tabs;

  /**
   * The subclass supplies the views already resolved and cast, and the first three arguments pass
   * through to ViewDataBinding untouched.
   */
  public EditAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView album, AppCompatEditText editText, ShapeableImageView shapeImage,
      AppCompatImageView icon, TabLayout tabs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.shapeImage = shapeImage;
    this.icon = icon;
    this.tabs = tabs;
  }
}
