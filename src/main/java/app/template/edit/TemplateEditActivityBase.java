/*
 * Hilt base for the template-edit activity. It lazily creates one ActivityComponentManager per
 * activity and uses it to inject the TemplateEditActivity before the superclass onCreate runs. It
 * also supplies Hilt's ViewModel factory when one exists.
 */
package app.template.edit;

import android.os.Bundle;

import com.rallevex.slideshow.template.edit.TemplateEditActivity;

import app.di.PageTrackingActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import androidx.lifecycle.ViewModelProvider;

public abstract class TemplateEditActivityBase extends PageTrackingActivity implements GeneratedComponentManager<Object> {
  /**
   * volatile makes sure the double-checked creation below publishes a fully built manager to other
   * threads.
   */
  public volatile ActivityComponentManager component;

  public final Object lock = new Object();

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the unlocked check skips synchronization after the first call, and
    // the check under the lock stops two threads from each creating a manager.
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
    // Falls back to the superclass factory when Hilt provides none.
    return factory != null ? factory : super.getDefaultViewModelProviderFactory();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    ((TemplateEditActivityInjector) generatedComponent()).inject((TemplateEditActivity) this);
    // This call runs after inject, so the injected fields are already set while the superclass
    // onCreate runs.
    super.onCreate(savedInstanceState);
  }
}
