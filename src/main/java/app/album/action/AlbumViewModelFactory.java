/*
 * Assisted factory that builds an AlbumViewModel from the Application, the ImagePool and a
 * per-view-model SavedStateHandle. It holds providers rather than instances, so both dependencies
 * are fetched only when create runs, once for each view model it creates.
 */
package app.album.action;

import android.app.Application;

import app.bitmap.cache.ImagePool;

import com.rallevex.slideshow.ui.activity.album.AlbumViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class AlbumViewModelFactory implements ViewModelAssistedFactory<AlbumViewModel> {
    public final Provider<Application> applicationProvider;

    public final Provider<ImagePool> utilsProvider;

    public AlbumViewModelFactory(Provider<Application> applicationProvider,
                                 Provider<ImagePool> utilsProvider) {
        this.applicationProvider = applicationProvider;
        this.utilsProvider = utilsProvider;
    }

    @Override
    public AlbumViewModel create(SavedStateHandle state) {
        return new AlbumViewModel(applicationProvider.get(), utilsProvider.get(), state);
    }
}
