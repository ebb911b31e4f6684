package app.template.edit;

import android.app.Application;

import com.rallevex.slideshow.template.edit.TemplateEditViewModel;

import app.bitmap.cache.ImagePool;
import app.data.media.MediaMapper;

import o.r.n0;
import o.r.t0;

/**
 * Builds a TemplateEditViewModel with fresh values from each provider plus the n0 passed in per
 * creation.
 */
public final class TemplateEditViewModelFactory implements o.p.a.b {
    public final r.a.a<Application> applicationProvider;
    public final r.a.a<MediaMapper> databaseProvider;
    public final r.a.a<ImagePool> templateRepositoryProvider;
    public TemplateEditViewModelFactory(r.a.a<Application> applicationProvider,r.a.a<MediaMapper> databaseProvider,r.a.a<ImagePool> templateRepositoryProvider) {

        this.applicationProvider = applicationProvider;
        this.databaseProvider = databaseProvider;
        this.templateRepositoryProvider = templateRepositoryProvider;
    }

    @Override
    public t0 a(n0 n0Var) {
        // Providers are read here, at creation time, not in the constructor, so each view model
        // gets the values current when it is made.
        return new TemplateEditViewModel(applicationProvider.get(),databaseProvider.get(),templateRepositoryProvider.get(),n0Var);
    }
}
