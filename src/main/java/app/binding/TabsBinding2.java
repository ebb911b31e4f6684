/*
 * Declares the views of a tabbed main screen, with an avatar, a settings icon, a fragment
 * container and a TabLayout, plus a MainViewModel variable called listener. The subclass uses the
 * listener to handle avatar clicks.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import app.ui.main.base.MainViewModel;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;

public abstract class TabsBinding2 extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final ShapeableImageView avatarImage;

  public final ShapeableImageView settingIcon;

  public final FragmentContainerView tabsFragment;

  public final TabLayout tabLayout;

  /**
   * Read when the avatar is clicked, not when bindings run, so a listener set at any time is used
   * by the next click.
   */
  protected MainViewModel mListener;

  public MainViewModel getListener() {
    return mListener;
  }

  public TabsBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ShapeableImageView avatarImage, ShapeableImageView settingIcon,
      FragmentContainerView tabsFragment, TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.avatarImage = avatarImage;
    this.settingIcon = settingIcon;
    this.tabsFragment = tabsFragment;
    this.tabLayout = tabLayout;
  }

  /**
   * The implementation stores the listener and requests a rebind. It is also reached through
   * setVariable with id 12.
   */
  public abstract void setListener(MainViewModel listener);
}
