/*
 * Abstract base for a pager layout binding. It exposes an image view, a tab layout, a divider and
 * a ViewPager2 as final fields. A MusicViewModel is kept in a protected field for subclasses to
 * set and read.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.music.viewmodel.MusicViewModel;

import com.google.android.material.tabs.TabLayout;

public abstract class StylePagerBinding extends ViewDataBinding {

    public final AppCompatImageView imageView;

    public final TabLayout tabLayout;

    public final View divider;

    public final ViewPager2 viewPager;
    protected MusicViewModel mViewModel;

    public MusicViewModel getViewModel() {
        return mViewModel;
    }

    public StylePagerBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView imageView2, TabLayout tabLayout2, View divider2, AppCompatTextView textView, ViewPager2 viewPager2) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView2;
        this.tabLayout = tabLayout2;
        this.divider = divider2;
        this.viewPager = viewPager2;
    }

    /**
     * Subclasses assign mViewModel here, and getViewModel returns whatever was last stored.
     */
    public abstract void setViewModel(MusicViewModel musicViewModel);

}
