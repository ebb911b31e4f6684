/*
 * Activity base that owns the injection component for the edit screen. generatedComponent builds
 * the component manager once and then reuses it. onCreate uses that component to inject the
 * concrete EditActivity before the platform's onCreate runs, and view models come from the
 * injection-aware factory, with the default factory as fallback.
 */
package d.a.a.edit;

import android.os.Bundle;

import com.rallevex.slideshow.edit.EditActivity;

import app.di.PageTrackingActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import androidx.lifecycle.ViewModelProvider;

public abstract class BaseEditActivity extends PageTrackingActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();

    // Lazily creates the component manager with double-checked locking
    @Override // GeneratedComponentManager
    public final Object generatedComponent() {
        // The field is volatile so a thread that skips the lock still sees a fully built manager;
        // the second check inside the lock stops two threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override // androidx.activity.ComponentActivity
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(this);
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }

    @Override
    public void onCreate(Bundle bundle) {
        ((EditActivityInjector) generatedComponent()).inject((EditActivity) this);
        // Injection happens first so injected fields are ready before super.onCreate and
        // everything after it runs; the cast requires the concrete subclass to be EditActivity.
        super.onCreate(bundle);
    }
}
