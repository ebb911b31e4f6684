/*
 * Keeps a MaterialButton and the TabItem bound to it. A subclass implements setTabItem and writes
 * mTabItem. getTabItem just reads that field, so it returns null until a subclass assigns an item.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rallevex.slideshow.model.TabItem;

public abstract class AbstractTabButtonBinding extends ViewDataBinding {

	public AbstractTabButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton button
	) {
		super(_bindingComponent, _root, _localFieldCount);
		this.button = button;
	}

	/**
	 * A null item is permitted; what the button shows then is up to the subclass.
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
