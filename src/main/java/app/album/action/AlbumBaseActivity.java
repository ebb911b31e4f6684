package app.album.action;

import android.os.Bundle;

import com.rallevex.slideshow.ui.activity.album.AlbumActivity;

import app.di.PageTrackingActivity;

import d.e.b.b.e.a.jd2;

import o.r.v0;

public abstract class AlbumBaseActivity extends PageTrackingActivity implements q.a.b.b<Object> {
    public volatile q.a.a.b.c.a componentManager;

    public final Object componentManagerLock = new Object();

    // Creates the component manager lazily, once, under a lock.
    @Override
    public final Object a() {
        // Double-checked locking on a dedicated lock object; the volatile field lets later calls
        // skip the lock.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new q.a.a.b.c.a(this);
                }
            }
        }
        return this.componentManager.a();
    }

    @Override
    public v0.b getDefaultViewModelProviderFactory() {
        // A null result from the helper falls back to the platform's default factory.
        v0.b factory = jd2.x0(this);
        if (factory != null) {
            return factory;
        }
        return super.getDefaultViewModelProviderFactory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((AlbumActivityInjector)a()).injectAlbumActivity( (AlbumActivity)this);
        // Injection runs before super.onCreate so that injected state is already in place when the
        // base class restores state or makes view models.
        super.onCreate(savedInstanceState);
    }
}
