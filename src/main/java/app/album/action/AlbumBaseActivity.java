/*
 * Base activity that builds its dependency component lazily and thread-safely. It sends default
 * view model creation through Hilt's activity factory. It has that component inject the
 * AlbumActivity before normal creation continues.
 */
package app.album.action;

import android.os.Bundle;

import com.rallevex.slideshow.ui.activity.album.AlbumActivity;

import app.di.PageTrackingActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import androidx.lifecycle.ViewModelProvider;

public abstract class AlbumBaseActivity extends PageTrackingActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the unlocked first check in generatedComponent never sees a partly built
     * manager; it stays null until the first call.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    // Creates the component manager lazily, once, under a lock.
    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory takes precedence; only a null result leaves the inherited factory in use.
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getActivityFactory(this);
        if (factory != null) {
            return factory;
        }
        return super.getDefaultViewModelProviderFactory();
    }

    /**
     * Injection runs before super.onCreate so it finishes before the superclass's creation steps.
     * The casts require the component to implement AlbumActivityInjector and the concrete class to
     * be AlbumActivity; otherwise a ClassCastException is thrown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((AlbumActivityInjector)generatedComponent()).injectAlbumActivity( (AlbumActivity)this);
        super.onCreate(savedInstanceState);
    }
}
