package d.a.a.edit;

import android.app.Application;

import com.rallevex.slideshow.edit.EditViewModel;

import app.bitmap.cache.ImagePool;
import app.data.media.MediaMapper;

import o.r.n0;
import o.r.t0;

/**
 * Builds EditViewModel per request; providers are read on each call, so every view model gets
 * current instances.
 */
public final class EditViewModelFactory implements o.p.a.b {
    public final r.a.a<Application> application;
    public final r.a.a<MediaMapper> dataSource;
    public final r.a.a<ImagePool> preferences;

    public EditViewModelFactory(r.a.a<Application> applicationProvider, r.a.a<MediaMapper> dataSourceProvider, r.a.a<ImagePool> preferencesProvider) {
        this.application = applicationProvider;
        this.dataSource = dataSourceProvider;
        this.preferences = preferencesProvider;
    }

    @Override // o.p.a.b
    public t0 a(n0 savedStateHandle) {
        return new EditViewModel(this.application.get(), this.dataSource.get(), this.preferences.get(), savedStateHandle);
    }
}
