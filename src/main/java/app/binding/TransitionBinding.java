/*
 * Abstract base for a transition item binding. It exposes a thumbnail image view, a
 * TransitionImageView and a FrameLayout as final fields. The current TransitionItem is kept in a
 * protected field, which subclasses set through setTransition and getTransition returns.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.rallevex.slideshow.model.TransitionItem;
import com.rallevex.slideshow.ui.widget.transition.TransitionImageView;

public abstract class TransitionBinding extends ViewDataBinding {

    public final ShapeableImageView thumbnailView;

    public final TransitionImageView transitionView;

    public final FrameLayout frameLayout;
    protected TransitionItem mTransition;

    public TransitionItem getTransition() {
        return mTransition;
    }

    public TransitionBinding(Object bindingComponent, View root, int localFieldCount, ShapeableImageView thumbnailView2, TransitionImageView transitionView2, FrameLayout frameLayout2) {
        super(bindingComponent, root, localFieldCount);
        this.thumbnailView = thumbnailView2;
        this.transitionView = transitionView2;
        this.frameLayout = frameLayout2;
    }

    /**
     * Implementations store the item in mTransition so that getTransition reflects it.
     */
    public abstract void setTransition(TransitionItem transitionItem2);

}
