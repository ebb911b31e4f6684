package app.album.action;

import android.app.Application;

import app.bitmap.cache.ImagePool;

import com.rallevex.slideshow.ui.activity.album.AlbumViewModel;

import o.r.n0;
import o.r.t0;

/**
 * Holds providers rather than values, so the Application and ImagePool are only read when a view
 * model is actually created.
 */
public final class AlbumViewModelFactory implements o.p.a.b {
    public final r.a.a<Application> applicationProvider;

    public final r.a.a<ImagePool> utilsProvider;

    public AlbumViewModelFactory(r.a.a<Application> applicationProvider,
                                 r.a.a<ImagePool> utilsProvider) {
        this.applicationProvider = applicationProvider;
        this.utilsProvider = utilsProvider;
    }

    /**
     * The saved-state handle is passed straight through, and each call creates a new
     * AlbumViewModel.
     */
    @Override
    public t0 a(n0 state) {
        return new AlbumViewModel(applicationProvider.get(), utilsProvider.get(), state);
    }
}
