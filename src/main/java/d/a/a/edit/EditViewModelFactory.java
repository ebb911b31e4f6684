/*
 * Assisted factory that builds an EditViewModel from three injected providers plus the
 * SavedStateHandle supplied when the view model is created.
 */
package d.a.a.edit;

import android.app.Application;

import com.rallevex.slideshow.edit.EditViewModel;

import app.bitmap.cache.ImagePool;
import app.data.media.MediaMapper;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import javax.inject.Provider;

public final class EditViewModelFactory implements ViewModelAssistedFactory<EditViewModel> {
    public final Provider<Application> application;
    public final Provider<MediaMapper> dataSource;
    public final Provider<ImagePool> preferences;

    public EditViewModelFactory(Provider<Application> applicationProvider, Provider<MediaMapper> dataSourceProvider, Provider<ImagePool> preferencesProvider) {
        this.application = applicationProvider;
        this.dataSource = dataSourceProvider;
        this.preferences = preferencesProvider;
    }

    @Override
    public EditViewModel create(SavedStateHandle savedStateHandle) {
        // Each provider is read with get on every create call, so it passes whatever the provider
        // yields at that moment; only the SavedStateHandle comes from the caller.
        return new EditViewModel(this.application.get(), this.dataSource.get(), this.preferences.get(), savedStateHandle);
    }
}
