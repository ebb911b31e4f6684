package app.ui.main.base;

import android.os.Bundle;

import com.rallevex.slideshow.ui.activity.main.MainActivity;

import app.di.PageTrackingActivity;
import d.e.b.b.e.a.jd2;

import o.r.v0;

/**
 * Lazily builds one component per activity instance and hands out what it produces, so injection
 * and later lookups share the same graph.
 */
public abstract class MainActivityBase extends PageTrackingActivity implements q.a.b.b<Object> {
    public volatile q.a.a.b.c.a component;public final Object lock = new Object();@Override public final Object a() {
        if (component == null) {
            synchronized (lock) {
                // Second null check under the lock stops two threads that both saw null from each
                // building a component; volatile makes the published instance visible.
                if (component == null) {
                    component = new q.a.a.b.c.a(this);
                }
            }
        }
        return component.a();
    }

    @Override
    public v0.b getDefaultViewModelProviderFactory() {
        // Falls back to the platform factory only when the helper returns null for this activity.
        v0.b factory = jd2.x0(this);
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((MainActivityInjector) a()).inject((MainActivity)this);
        // Injection runs before super.onCreate so injected fields are set before any restored
        // fragments or base-class setup use them.
        super.onCreate(savedInstanceState);
    }
}
