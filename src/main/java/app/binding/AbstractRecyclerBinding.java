/*
 * Base binding that exposes a single RecyclerView as a final field. The field is assigned once in
 * the constructor, after the ViewDataBinding constructor receives the root view and the local
 * field count.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractRecyclerBinding extends ViewDataBinding {

	public AbstractRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerView
	) {
		super(_bindingComponent, _root, _localFieldCount);
		this.recyclerView = recyclerView;
	}


    // fields
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
}
