/*
 * Abstract base for a template player layout binding. It exposes a thumbnail image view and an
 * ExoPlayer PlayerView as final fields. The current Template is stored in a protected field, which
 * subclasses write in setTemplate and getTemplate returns.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.imageview.ShapeableImageView;
import com.rallevex.slideshow.model.Template;

public abstract class TemplatePlayerBinding extends ViewDataBinding {

    public final ShapeableImageView thumbnailView;

    public final PlayerView playerView;
    protected Template mTemplate;

    public Template getTemplate() {
        return mTemplate;
    }

    public TemplatePlayerBinding(Object bindingComponent, View root, int localFieldCount, ShapeableImageView thumbnailView2, PlayerView playerView2) {
        super(bindingComponent, root, localFieldCount);
        this.thumbnailView = thumbnailView2;
        this.playerView = playerView2;
    }

    public abstract void setTemplate(Template template2);

}
