/*
 * Activity-scoped Dagger component: each injector interface's inject method forwards to an
 * abstract injectX method that the generated subclass implements, and Hilt's default ViewModel
 * factory lookup forwards to viewModelFactories. Adding an activity means adding its injector
 * interface, an abstract injectX and the forwarding override here.
 */
package app.di;

import com.rallevex.slideshow.edit.EditActivity;
import com.rallevex.slideshow.template.edit.TemplateEditActivity;
import com.rallevex.slideshow.template.prview.TemplatePreviewActivity;
import com.rallevex.slideshow.ui.activity.main.MainActivity;

import java.util.Set;

import androidx.lifecycle.ViewModelProvider;
import app.album.action.AlbumActivityInjector;
import app.template.edit.TemplateEditActivityInjector;
import app.template.preview.TemplatePreviewActivityInjector;
import app.ui.main.base.MainActivityInjector;
import d.a.a.edit.EditActivityInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The component of one activity: the activity bases inject through it, and Hilt takes the default
 * ViewModel factory from it.
 */
public abstract class ActivityComponent implements GeneratedComponent,
        dagger.hilt.android.components.ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
        MainActivityInjector, AlbumActivityInjector, EditActivityInjector, TemplateEditActivityInjector,
        TemplatePreviewActivityInjector {
    /**
     * Implemented by the generated subclass; the inject overrides below only delegate to these.
     */
    public abstract void injectMainActivity(MainActivity mainActivity);

    public abstract void injectEditActivity(EditActivity editActivity);

    public abstract void injectTemplateEditActivity(TemplateEditActivity templateEditActivity);

    public abstract void injectTemplatePreviewActivity(TemplatePreviewActivity templatePreviewActivity);

    /**
     * The set of factories contributed by the bindings; Hilt reads it through
     * getActivityViewModelFactory.
     */
    public abstract Set<ViewModelProvider.Factory> viewModelFactories();

    /**
     * Satisfies MainActivityInjector, so callers holding only that interface still reach the
     * generated injection.
     */
    @Override
    public void inject(MainActivity mainActivity) {
        injectMainActivity(mainActivity);
    }

    @Override
    public void inject(EditActivity editActivity) {
        injectEditActivity(editActivity);
    }

    @Override
    public void inject(TemplateEditActivity templateEditActivity) {
        injectTemplateEditActivity(templateEditActivity);
    }

    @Override
    public void inject(TemplatePreviewActivity templatePreviewActivity) {
        injectTemplatePreviewActivity(templatePreviewActivity);
    }

    /**
     * Hilt's entry point for the default ViewModel factories; it hands back the same set
     * viewModelFactories builds.
     */
    @Override
    public Set<ViewModelProvider.Factory> getActivityViewModelFactory() {
        return viewModelFactories();
    }
}
