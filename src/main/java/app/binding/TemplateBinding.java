/*
 * Declares the views of a template card, an apply button, a cover image and a title, along with
 * the Template variable a subclass binds to them.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.rallevex.slideshow.model.Template;

public abstract class TemplateBinding extends ViewDataBinding {
  public final AppCompatButton applyButton;

  public final ShapeableImageView coverImage;

  public final AppCompatTextView titleText;

  protected Template mTemplate;

  public Template getTemplate() {
    return mTemplate;
  }

  public TemplateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton applyButton, ShapeableImageView coverImage,
      AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applyButton = applyButton;
    this.coverImage = coverImage;
    this.titleText = titleText;
  }

  /**
   * Implementations store the template and schedule a rebind, and the card's views are refreshed
   * from it on the next pass.
   */
  public abstract void setTemplate(Template template);
}
