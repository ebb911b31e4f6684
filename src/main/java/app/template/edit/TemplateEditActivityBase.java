package app.template.edit;

import android.os.Bundle;

import com.rallevex.slideshow.template.edit.TemplateEditActivity;

import app.di.PageTrackingActivity;
import d.e.b.b.e.a.jd2;

import o.r.v0;

/**
 * Lazily builds one component per activity instance and hands out what it produces for injection.
 */
public abstract class TemplateEditActivityBase extends PageTrackingActivity implements q.a.b.b<Object> {
  public volatile q.a.a.b.c.a component;

  public final Object lock = new Object();

  @Override
  public final Object a() {
    if (component == null) {
      synchronized (lock) {
        // Second null check under the lock keeps concurrent first calls from creating two
        // components.
        if (component == null) {
          component = new q.a.a.b.c.a(this);
        }
      }
    }
    return component.a();
  }

  @Override
  public v0.b getDefaultViewModelProviderFactory() {
    // Uses the helper's factory when present, otherwise the default one.
    v0.b factory = jd2.x0(this);
    return factory != null ? factory : super.getDefaultViewModelProviderFactory();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    ((TemplateEditActivityInjector) a()).inject((TemplateEditActivity) this);
    // Fields are injected before super.onCreate so anything created during it can use them.
    super.onCreate(savedInstanceState);
  }
}
