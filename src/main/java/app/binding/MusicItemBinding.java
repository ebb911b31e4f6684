/*
 * Exposes a music list row's button, cover image and three text views (name, duration, singer) and
 * holds the Music the row shows. The subclass implements setMusic and must store the value in
 * mMusic so getMusic returns it. Every view field is final and is set once in the constructor.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.rallevex.slideshow.model.Music;
import com.rallevex.slideshow.ui.widget.ProgressableImageView;

public abstract class MusicItemBinding extends ViewDataBinding {
  public final MaterialButton button;

  public final ProgressableImageView cover;

  public final AppCompatTextView nameText;

  public final AppCompatTextView durationText;

  public final AppCompatTextView singerText;

  protected Music mMusic;

  public Music getMusic() {
    return mMusic;
  }

  /**
   * After the three ViewDataBinding arguments, the views come in the order button, cover, name,
   * duration, singer.
   */
  public MusicItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton button, ProgressableImageView cover, AppCompatTextView nameText,
      AppCompatTextView durationText, AppCompatTextView singerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.cover = cover;
    this.nameText = nameText;
    this.durationText = durationText;
    this.singerText = singerText;
  }

  public abstract void setMusic(Music music);
}
