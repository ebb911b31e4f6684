/*
 * Abstract base for a text style item binding. It exposes a single color image view and keeps the
 * current TextStyleItem in a protected field, which subclasses set in setTextStyle and
 * getTextStyle returns.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.rallevex.slideshow.model.TextStyleItem;

public abstract class TextStyleBinding extends ViewDataBinding {

    public final ShapeableImageView colorView;
    protected TextStyleItem mTextStyle;

    public TextStyleItem getTextStyle() {
        return mTextStyle;
    }

    public TextStyleBinding(Object bindingComponent, View root, int localFieldCount, ShapeableImageView colorView2) {
        super(bindingComponent, root, localFieldCount);
        this.colorView = colorView2;
    }

    public abstract void setTextStyle(TextStyleItem textStyleItem2);

}
