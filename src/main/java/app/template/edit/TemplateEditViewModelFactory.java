/*
 * Assisted ViewModel factory for the template editor. It keeps three providers from construction
 * and, on each create call, combines an Application, a MediaMapper and an ImagePool with the
 * caller's SavedStateHandle.
 */
package app.template.edit;

import android.app.Application;

import com.rallevex.slideshow.template.edit.TemplateEditViewModel;

import app.bitmap.cache.ImagePool;
import app.data.media.MediaMapper;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

/**
 * Builds a TemplateEditViewModel with fresh values from each provider plus the handle passed in per
 * creation.
 */
public final class TemplateEditViewModelFactory implements ViewModelAssistedFactory<TemplateEditViewModel> {
    public final Provider<Application> applicationProvider;
    public final Provider<MediaMapper> databaseProvider;
    public final Provider<ImagePool> templateRepositoryProvider;
    public TemplateEditViewModelFactory(Provider<Application> applicationProvider,Provider<MediaMapper> databaseProvider,Provider<ImagePool> templateRepositoryProvider) {

        this.applicationProvider = applicationProvider;
        this.databaseProvider = databaseProvider;
        this.templateRepositoryProvider = templateRepositoryProvider;
    }

    @Override
    public TemplateEditViewModel create(SavedStateHandle n0Var) {
        // The argument order must match TemplateEditViewModel's constructor: application, mapper,
        // image pool, then the handle.
        return new TemplateEditViewModel(applicationProvider.get(),databaseProvider.get(),templateRepositoryProvider.get(),n0Var);
    }
}
