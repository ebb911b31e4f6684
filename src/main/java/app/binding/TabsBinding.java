/*
 * Abstract binding for a tab screen that keeps the root layout, action button, fragment container,
 * tab layout and divider as final fields for direct use. The subclass passes the inflated views in
 * through the constructor.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

public abstract class TabsBinding extends ViewDataBinding {
    
    @NonNull
    public final ConstraintLayout rootLayout;
    
    @NonNull
    public final MaterialButton actionButton;
    
    @NonNull
    public final FragmentContainerView fragmentContainer;
    
    @NonNull
    public final TabLayout tabLayout;
    
    @NonNull
    public final View divider;
    
    public TabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout rootLayout, MaterialButton actionButton,
        FragmentContainerView fragmentContainer, TabItem imageItem, TabItem videoItem,
        TabLayout tabLayout, View divider, AppCompatTextView labelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.fragmentContainer = fragmentContainer;
        this.tabLayout = tabLayout;
        this.divider = divider;
    }
    
}
