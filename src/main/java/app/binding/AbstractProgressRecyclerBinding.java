/*
 * Base binding that exposes a progress bar and a RecyclerView from one layout as final fields.
 * Both are assigned once in the constructor, after the ViewDataBinding constructor has run. It
 * declares no bound variables of its own.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractProgressRecyclerBinding extends ViewDataBinding {

	public AbstractProgressRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ProgressBar progressBar, androidx.recyclerview.widget.RecyclerView listView
	) {
		super(_bindingComponent, _root, _localFieldCount);
		this.progressBar = progressBar;
		this.listView = listView;
	}


    // fields
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listView;
}
