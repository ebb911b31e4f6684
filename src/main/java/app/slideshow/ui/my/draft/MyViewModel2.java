/*
 * Hilt assisted factory for MyViewModel that defers reading its dependencies until create.
 */
package app.slideshow.ui.my.draft;

import android.app.Application;

import app.bitmap.cache.ImagePool;
import app.data.media.MediaMapper;

import com.rallevex.slideshow.ui.fragment.my.MyViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

/**
 * Holds providers rather than values, so the repository, ImagePool and Application are only read
 * when a view model is actually created.
 */
public final class MyViewModel2 implements ViewModelAssistedFactory<MyViewModel> {
    /**
     * Each provider's get is called once for each created view model.
     */
    public final Provider<MediaMapper> repositoryProvider;

    public final Provider<ImagePool> utilsProvider;

    public final Provider<Application> applicationProvider;

    public MyViewModel2(Provider<MediaMapper> repositoryProvider, Provider<ImagePool> utilsProvider,
                        Provider<Application> applicationProvider) {
        this.repositoryProvider = repositoryProvider;
        this.utilsProvider = utilsProvider;
        this.applicationProvider = applicationProvider;
    }

    /**
     * MyViewModel takes no saved-state handle; each call creates a new MyViewModel.
     */
    @Override
    public MyViewModel create(SavedStateHandle state) {
        // The providers are read in argument order; whether each call yields a new instance
        // depends on their bindings.
        return new MyViewModel(repositoryProvider.get(), utilsProvider.get(), applicationProvider.get());
    }
}
