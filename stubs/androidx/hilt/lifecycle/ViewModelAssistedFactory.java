// Stand-in for androidx.hilt:hilt-lifecycle-viewmodel 1.0.0-alpha (androidx.hilt.lifecycle), which the registry
// does not serve. Creates one ViewModel from its SavedStateHandle; the DI component holds one per ViewModel class.
package androidx.hilt.lifecycle;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

public interface ViewModelAssistedFactory<T extends ViewModel> {
    T create(SavedStateHandle handle);
}
