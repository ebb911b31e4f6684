/*
 * Hilt base for the main activity. It lazily creates one ActivityComponentManager guarded by lock
 * and injects the MainActivity through it before the superclass onCreate. It returns Hilt's
 * ViewModel factory when one is available and otherwise the default one.
 */
package app.ui.main.base;

import android.os.Bundle;

import com.rallevex.slideshow.ui.activity.main.MainActivity;

import app.di.PageTrackingActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import androidx.lifecycle.ViewModelProvider;

public abstract class MainActivityBase extends PageTrackingActivity implements GeneratedComponentManager<Object> {
    /**
     * component is volatile and created under lock, so concurrent callers of generatedComponent
     * share a single manager.
     */
    public volatile ActivityComponentManager component;public final Object lock = new Object();@Override public final Object generatedComponent() {
        // The unlocked check avoids synchronization after the first call, and the locked check
        // stops a second manager from being created.
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = new ActivityComponentManager(this);
                }
            }
        }
        return component.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(this);
        // The superclass factory is the fallback when Hilt supplies none.
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((MainActivityInjector) generatedComponent()).inject((MainActivity)this);
        // Runs after injection, so the superclass onCreate can rely on the injected fields.
        super.onCreate(savedInstanceState);
    }
}
