/*
 * Abstract base for a template editing screen's binding. It exposes eleven views as final fields,
 * among them three buttons, a RecyclerView, a slider, a SurfaceView and two text views. A
 * TemplateEditViewModel is kept in a protected field. The constructor assigns each view once from
 * its arguments. Subclasses implement setViewModel to store the model, which getViewModel returns.
 */
package app.binding;

import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.rallevex.slideshow.template.edit.TemplateEditViewModel;

public abstract class TemplateEditBinding extends ViewDataBinding {

    public final View overlayView;

    public final MaterialButton leftButton;

    public final MaterialButton rightButton;

    public final AppCompatImageView thumbnailView;

    public final MaterialButton centerButton;

    public final RecyclerView recyclerView;

    public final Slider slider;

    public final SurfaceView surfaceView;

    public final View bottomDivider;

    public final AppCompatTextView titleView;

    public final AppCompatTextView subtitleView;
    protected TemplateEditViewModel mViewModel;

    public TemplateEditViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Arguments map one-to-one onto the fields in the same order, so a subclass must pass its
     * views in exactly this sequence.
     */
    public TemplateEditBinding(Object bindingComponent, View root, int localFieldCount, View overlayView2, MaterialButton leftButton2, MaterialButton rightButton2, AppCompatImageView thumbnailView2, MaterialButton centerButton2, RecyclerView recyclerView2, Slider slider2, SurfaceView surfaceView2, View bottomDivider2, AppCompatTextView titleView2, AppCompatTextView subtitleView2) {
        super(bindingComponent, root, localFieldCount);
        this.overlayView = overlayView2;
        this.leftButton = leftButton2;
        this.rightButton = rightButton2;
        this.thumbnailView = thumbnailView2;
        this.centerButton = centerButton2;
        this.recyclerView = recyclerView2;
        this.slider = slider2;
        this.surfaceView = surfaceView2;
        this.bottomDivider = bottomDivider2;
        this.titleView = titleView2;
        this.subtitleView = subtitleView2;
    }

    public abstract void setViewModel(TemplateEditViewModel templateEditViewModel);

}
