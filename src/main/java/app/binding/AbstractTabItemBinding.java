/*
 * Base binding for a tab layout made of one MaterialButton and the TabItem it shows. Concrete
 * subclasses supply setTabItem and store the item in the protected mTabItem. getTabItem reads that
 * field unchanged and returns null before any assignment.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rallevex.slideshow.model.TabItem;

public abstract class AbstractTabItemBinding extends ViewDataBinding {

	public AbstractTabItemBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton button
	) {
		super(_bindingComponent, _root, _localFieldCount);
		this.button = button;
	}

	/**
	 * Abstract so the subclass controls how the item is pushed onto the button.
	 */
	public abstract void setTabItem(@Nullable TabItem tabItem);


    // fields
    @NonNull
    public final com.google.android.material.button.MaterialButton button;
    @Nullable
    protected TabItem mTabItem;

    public TabItem getTabItem() {
        return mTabItem;
    }
}
