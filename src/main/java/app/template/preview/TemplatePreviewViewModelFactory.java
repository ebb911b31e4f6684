package app.template.preview;

import android.app.Application;

import com.rallevex.slideshow.template.prview.TemplatePreviewViewModel;

import d.h.a.y;

import o.r.n0;
import o.r.t0;

/**
 * Builds a TemplatePreviewViewModel from both providers and the n0 passed in per creation.
 */
public final class TemplatePreviewViewModelFactory implements o.p.a.b {
    public final r.a.a<Application> applicationProvider;
    public final r.a.a<y> serviceProvider;
    public TemplatePreviewViewModelFactory(r.a.a<Application> applicationProvider,r.a.a<y> serviceProvider) {

        this.applicationProvider = applicationProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public t0 a(n0 n0Var) {
        // Providers are read on each creation rather than stored as values.
        return new TemplatePreviewViewModel(applicationProvider.get(),serviceProvider.get(),n0Var);
    }
}
