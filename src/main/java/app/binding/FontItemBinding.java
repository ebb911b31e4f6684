/*
 * Exposes a font row's frame and download-progress image and holds the TextFont the row shows.
 * setFont is left to the subclass, which must store the font in mFont for getFont to return it.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.rallevex.slideshow.model.TextFont;
import com.rallevex.slideshow.ui.widget.ProgressableImageView;

public abstract class FontItemBinding extends ViewDataBinding {
  public final FrameLayout frame;

  public final ProgressableImageView image;

  protected TextFont mFont;

  public TextFont getFont() {
    return mFont;
  }

  public FontItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frame, ProgressableImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frame = frame;
    this.image = image;
  }

  public abstract void setFont(TextFont font);
}
