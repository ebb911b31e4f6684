/*
 * Hilt assisted factory for TemplateViewModel that resolves its dependencies at create time.
 */
package app.template.loader;

import android.app.Application;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.rallevex.slideshow.ui.fragment.template.TemplateViewModel;
import com.squareup.moshi.Moshi;

import javax.inject.Provider;

/**
 * Builds a TemplateViewModel from both providers and the handle passed in per creation.
 */
public final class TemplateViewModel2 implements ViewModelAssistedFactory<TemplateViewModel> {
    /**
     * Provides the Application and the Moshi instance that TemplateViewModel is built with.
     */
    public final Provider<Application> applicationProvider;
    public final Provider<Moshi> clientProvider;

    public TemplateViewModel2(Provider<Application> applicationProvider, Provider<Moshi> clientProvider) {
        this.applicationProvider = applicationProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public TemplateViewModel create(SavedStateHandle state) {
        // The SavedStateHandle is the only argument not taken from a provider.
        return new TemplateViewModel(applicationProvider.get(), clientProvider.get(), state);
    }
}
