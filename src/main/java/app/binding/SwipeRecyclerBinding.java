/*
 * Declares a layout holding a swipeable list and a ViewStubProxy for a view that is inflated on
 * demand, with no binding variables.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.rallevex.slideshow.ui.widget.swiperecyclerview.SwipeRecyclerview;

public abstract class SwipeRecyclerBinding extends ViewDataBinding {
  public final SwipeRecyclerview swipeList;

  public final androidx.databinding.ViewStubProxy emptyStub;

  public SwipeRecyclerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwipeRecyclerview swipeList, androidx.databinding.ViewStubProxy emptyStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.swipeList = swipeList;
    this.emptyStub = emptyStub;
  }
}
