/*
 * Concrete pager binding whose only bound behavior is a click handler on the image view. The
 * constructor builds one ItemClickListener with this binding as its callback and id 1, and
 * executeBindings attaches it only on a full rebind. onItemClick reads the view model at click
 * time and posts event -1 to it. Because of that, setViewModel only stores the model and never
 * needs to touch the views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;
import androidx.viewpager2.widget.ViewPager2;

import d.a.a.g.click.ItemClickListener;
import app.di.BaseViewModel;
import app.music.viewmodel.MusicViewModel;

import com.google.android.material.tabs.TabLayout;

public class StylePreviewBinding extends StylePagerBinding implements ItemClickListener.ItemClickCallback {

    // view id -> index in the mapped bindings array
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Views at indexes 2 to 5 are found by id. The constructor also reads index 0 as the root
        // layout and index 1 as the image view, with no entries here.
        sViewsWithIds.put(2131362447, 2);
        sViewsWithIds.put(2131362824, 3);
        sViewsWithIds.put(2131362396, 4);
        sViewsWithIds.put(2131362855, 5);
    }

    public final View.OnClickListener clickListener;
    public final ConstraintLayout rootLayout;
    // bit 0: view model changed, bit 1: full rebind
    public long dirtyFlags = -1L;

    public StylePreviewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.j(bindingComponent, root, 6, sViewsWithIds));
    }

    private StylePreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array order differs from the base parameter order: image at 1, tab layout at 4,
        // divider at 2, text at 3 and pager at 5.
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[1], (TabLayout) bindings[4], (View) bindings[2], (AppCompatTextView) bindings[3], (ViewPager2) bindings[5]);
        this.imageView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Built once here, so every rebind reattaches the same listener object instead of creating
        // a new one.
        this.clickListener = new ItemClickListener(this, 1);
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final void onItemClick(int position, View view) {
        BaseViewModel viewModel = this.mViewModel;
        // A click before any view model is set, or after it is set to null, does nothing.
        if (viewModel != null) {
            viewModel.postEvent(-1);
        }
    }

    @Override
    public void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // the click listener only needs to be attached on a full rebind
        if ((2 & j) != 0) {
            this.imageView.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(MusicViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // This bit is cleared by the next executeBindings but causes no view update, since the
            // click handler reads mViewModel directly.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
