/*
 * Assisted ViewModel factory for template preview. It pairs an Application and a Moshi instance
 * from its providers with each caller's SavedStateHandle.
 */
package app.template.preview;

import android.app.Application;

import com.rallevex.slideshow.template.prview.TemplatePreviewViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

/**
 * Builds a TemplatePreviewViewModel from both providers and the handle passed in per creation.
 */
public final class TemplatePreviewViewModelFactory implements ViewModelAssistedFactory<TemplatePreviewViewModel> {
    public final Provider<Application> applicationProvider;
    public final Provider<Moshi> serviceProvider;
    public TemplatePreviewViewModelFactory(Provider<Application> applicationProvider,Provider<Moshi> serviceProvider) {

        this.applicationProvider = applicationProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public TemplatePreviewViewModel create(SavedStateHandle n0Var) {
        // The providers are queried on every create call rather than in the constructor, so each
        // provider's own scoping decides whether instances are shared.
        return new TemplatePreviewViewModel(applicationProvider.get(),serviceProvider.get(),n0Var);
    }
}
