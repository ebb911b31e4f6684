/*
 * Abstract base for a toolbar layout binding with no bound variable. It exposes five buttons, a
 * divider, the root ConstraintLayout and an icon view as final fields. The constructor assigns
 * each of these views once from its arguments.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarButtonsBinding extends ViewDataBinding {

    public final AppCompatButton firstButton;
    public final AppCompatButton secondButton;
    public final AppCompatButton thirdButton;
    public final AppCompatButton fourthButton;
    public final AppCompatButton fifthButton;

    public final View divider;

    public final ConstraintLayout rootLayout;

    public final AppCompatImageView iconView;

    /**
     * Argument order differs from field order. The root layout and icon come right after the five
     * buttons, then the divider, then two text views.
     */
    public ToolbarButtonsBinding(Object bindingComponent, View root, int localFieldCount, AppCompatButton firstButton2, AppCompatButton secondButton2, AppCompatButton thirdButton2, AppCompatButton fourthButton2, AppCompatButton fifthButton2, ConstraintLayout rootLayout2, AppCompatImageView iconView2, View divider2, AppCompatTextView titleText2, AppCompatTextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.firstButton = firstButton2;
        this.secondButton = secondButton2;
        this.thirdButton = thirdButton2;
        this.fourthButton = fourthButton2;
        this.fifthButton = fifthButton2;
        this.rootLayout = rootLayout2;
        this.iconView = iconView2;
        this.divider = divider2;
    }

}
