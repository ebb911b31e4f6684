package d.a.a.edit;

import android.os.Bundle;

import com.rallevex.slideshow.edit.EditActivity;

import app.di.PageTrackingActivity;
import d.e.b.b.e.a.jd2;

import o.r.v0;

/**
 * Base for EditActivity that owns a lazily built component manager and injects the activity before
 * creation.
 */
public abstract class BaseEditActivity extends PageTrackingActivity implements q.a.b.b<Object> {
    public volatile q.a.a.b.c.a componentManager;
    public final Object componentLock = new Object();

    // Lazily creates the component manager with double-checked locking
    @Override // q.a.b.b
    public final Object a() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new q.a.a.b.c.a(this);
                }
            }
        }
        return this.componentManager.a();
    }

    @Override // androidx.activity.ComponentActivity
    public v0.b getDefaultViewModelProviderFactory() {
        // Falls back to the platform factory when the helper returns null.
        v0.b factory = jd2.x0(this);
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }

    @Override
    public void onCreate(Bundle bundle) {
        ((EditActivityInjector) a()).inject((EditActivity) this);
        super.onCreate(bundle);
    }
}
