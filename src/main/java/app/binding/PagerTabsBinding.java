/*
 * Declares the views of a screen built from a TabLayout over a ViewPager2, with no binding
 * variables.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class PagerTabsBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final TabLayout tabLayout;

  public final View divider;

  public final ViewPager2 viewPager;

  /**
   * Accepts a title view argument as well, in the position the subclass passes it, so the order of
   * arguments must match the subclass casts.
   */
  public PagerTabsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, TabLayout tabLayout, View divider,
      AppCompatTextView titleText, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.tabLayout = tabLayout;
    this.divider = divider;
    this.viewPager = viewPager;
  }
}
