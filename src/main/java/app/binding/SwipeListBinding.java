/*
 * Abstract binding for a swipeable list layout. It holds the list view and a ViewStubProxy around
 * the empty stub, both supplied by the subclass, which wraps the raw stub in the proxy.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.rallevex.slideshow.ui.widget.swiperecyclerview.SwipeRecyclerview;

public abstract class SwipeListBinding extends ViewDataBinding {
    
    @NonNull
    public final SwipeRecyclerview recyclerView;
    
    @NonNull
    public final ViewStubProxy emptyStub;
    
    public SwipeListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        SwipeRecyclerview recyclerView, ViewStubProxy emptyStub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.emptyStub = emptyStub;
    }
    
}
