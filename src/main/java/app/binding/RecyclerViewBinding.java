/*
 * Abstract base for bindings whose layout contains a RecyclerView, which it exposes as a final
 * field assigned once in the constructor.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;

    public RecyclerViewBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView2) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView2;
    }

}
