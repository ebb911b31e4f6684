/*
 * Wires the dependency graph in three nested scopes: application-wide singletons (a Room database,
 * an ImagePool, a Moshi), one MediaMapper per retained component, and per-activity providers of
 * view model factories. Control runs from activityRetainedBuilder to
 * ActivityRetainedComponentImpl, then through ActivityBuilder to ActivityComponentImpl. There
 * viewModelFactories maps view model class names to ViewModelSwitchingProvider instances. Those
 * hand out factories that hold providers from the outer scopes, so singletons are created only
 * when a view model first needs them. Each singleton field starts as a MemoizedSentinel and is
 * replaced once, under a lock on that sentinel.
 */
package app.di;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.hilt.lifecycle.HiltViewModelFactory;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.Room;

import app.bitmap.cache.ImagePool;
import app.data.media.MediaDao;
import app.data.media.MediaMapper;
import d.a.a.edit.EditViewModelFactory;
import app.template.edit.TemplateEditViewModelFactory;
import app.template.preview.TemplatePreviewViewModelFactory;
import app.album.action.AlbumViewModelFactory;
import app.slideshow.ui.my.draft.MyViewModel2;
import app.template.loader.TemplateViewModel2;

import com.rallevex.slideshow.data.AppDataBase;
import com.rallevex.slideshow.edit.EditActivity;
import com.rallevex.slideshow.template.edit.TemplateEditActivity;
import com.rallevex.slideshow.template.prview.TemplatePreviewActivity;
import com.rallevex.slideshow.ui.activity.App;
import com.rallevex.slideshow.ui.activity.album.AlbumActivity;
import com.rallevex.slideshow.ui.activity.main.MainActivity;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.squareup.moshi.Moshi;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;

import java.util.Objects;
import java.util.Set;

import javax.inject.Provider;

public final class ApplicationComponentImpl extends ApplicationComponent {

  /**
   * Source of the Context used by the database, the ImagePool and the Application binding.
   */
  public final ApplicationContextModule appModule;

  // A MemoizedSentinel marks a singleton that has not been created yet.
  public volatile Object utils = new MemoizedSentinel();

  /**
   * Holds the AppDataBase once provideDao first runs; every later call reads it directly.
   */
  public volatile Object dataBase = new MemoizedSentinel();

  /**
   * Holds the Moshi once SwitchingProvider id 2 first builds it.
   */
  public volatile Object client = new MemoizedSentinel();

  /**
   * These provider caches are filled on first request without locking, so racing threads may each
   * create one; every copy still reads the same singleton fields, so the objects they return are
   * shared.
   */
  public volatile Provider<Application> applicationProvider;

  public volatile Provider<ImagePool> utilsProvider;

  public volatile Provider<Moshi> clientProvider;

  /**
   * Returns a DAO from the app-wide Room database "slideshow.db", building the database on first
   * use with double-checked locking. The stored database replaces the sentinel, so later calls
   * skip the lock entirely. The DAO itself is requested from the database on every call.
   */
  public static MediaDao provideDao(ApplicationComponentImpl applicationComponentImpl) {
    Object object;
    {
      object = applicationComponentImpl.dataBase;
      if (object instanceof MemoizedSentinel) {
        // Locks the sentinel itself, so all threads that saw it contend for one monitor. The
        // re-read below stops a second build after another thread has won.
        synchronized (object) {
          {
            object = applicationComponentImpl.dataBase;
            if (object instanceof MemoizedSentinel) {
              Context context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponentImpl.appModule);
              Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
              AppDataBase provide = Room.databaseBuilder(context, AppDataBase.class, "slideshow.db").build();
              // Dagger's check throws if the field was set to a different value while the database
              // was being built, which means a recursive request for the same binding.
              DoubleCheck.reentrantCheck(applicationComponentImpl.dataBase, provide);
              object = provide;
              applicationComponentImpl.dataBase = provide;
            }
          }
        }
      }
    }
    AppDataBase dataBase = (AppDataBase)object;
    MediaDao provide = dataBase.mediaDao();
    MediaDao mediaDao = provide;
    // A null DAO is rejected here rather than passed on to MediaMapper.
    if (provide == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return mediaDao ;
  }

  /**
   * Lazily creates the provider for the Application binding (SwitchingProvider id 0) and keeps it
   * on the component.
   */
  public static Provider getApplicationProvider(
      ApplicationComponentImpl applicationComponentImpl) {
    Provider provider = applicationComponentImpl.applicationProvider;
    if (provider == null) {
      provider = applicationComponentImpl.new SwitchingProvider<>(0);
      applicationComponentImpl.applicationProvider = provider;
    }
    return provider;
  }

  /**
   * Same pattern for the ImagePool binding, id 1; the pool itself is built only when get() is
   * called.
   */
  public static Provider getUtilsProvider(

      ApplicationComponentImpl applicationComponentImpl) {
    Provider provider = applicationComponentImpl.utilsProvider;
    if (provider == null) {
      provider = applicationComponentImpl.new SwitchingProvider<>(1);
      applicationComponentImpl.utilsProvider = provider;
    }
    return provider;
  }

  public ApplicationComponentImpl(
      ApplicationContextModule appModule
      ) {
    this.appModule = appModule;
  }

  /**
   * No fields are injected into App.
   */
  @Override
  public void injectApp( App app) {
  }

  /**
   * Each call yields a new builder, and so a new retained component with its own MediaMapper.
   */
  @Override
  public ActivityRetainedBuilder activityRetainedBuilder() {
    return new ActivityRetainedBuilder();
  }

  /**
   * One provider class serves several bindings, chosen by id: 0 gives the Application, 1 the
   * shared ImagePool, 2 the shared Moshi.
   */
  public final class SwitchingProvider<T> implements Provider<T> {
    public final int id;

    public SwitchingProvider(
         int id) {
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      ApplicationComponentImpl applicationComponentImpl = ApplicationComponentImpl.this;
      switch (this.id) {
        case 0: // Application
        {
          // Derived from the module's context through getApplicationContext. It is recomputed on
          // every get() and not cached.
          Application application = (Application) ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponentImpl.appModule).getApplicationContext();
          Application application2 = application;
          if (application2 == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
          }
          return (T) application2;
        }
        case 1: // ImagePool
        {
          Object object;
          {
            object = applicationComponentImpl.utils;
            // Example: on the first get() utils still holds the sentinel, so the pool is built
            // from the context and stored. A second get() reads the pool, fails the instanceof
            // test and returns without locking.
            if (object instanceof MemoizedSentinel) {
              synchronized (object) {
                {
                  object = applicationComponentImpl.utils;
                  if (object instanceof MemoizedSentinel) {
                    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponentImpl.appModule);
                    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
                    ImagePool provide = new ImagePool(context);
                    DoubleCheck.reentrantCheck(applicationComponentImpl.utils, provide);
                    object = provide;
                    applicationComponentImpl.utils = provide;
                  }
                }
              }
            }
          }
          ImagePool imagePool=(ImagePool)object;
          return (T) imagePool;
        }

        case 2: // Moshi singleton
        {
          Object object;
          {
            object = applicationComponentImpl.client;
            if (object instanceof MemoizedSentinel) {
              synchronized (object) {
                {
                  object = applicationComponentImpl.client;
                  if (object instanceof MemoizedSentinel) {
                    // A Moshi with default settings; no adapters are registered here.
                    Moshi.Builder builder = new Moshi.Builder();
                    Moshi provide = builder.build();
                    DoubleCheck.reentrantCheck(applicationComponentImpl.client, provide);
                    object = provide;
                    applicationComponentImpl.client = provide;
                  }
                }
              }
            }
          }
          Moshi client=(Moshi)object;
          return (T) client;
        }

        default:
        {
          // Only an id outside 0 to 2 reaches here.
          throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Takes no input and returns a fresh retained component on each build call.
   */
  public final class ActivityRetainedBuilder implements ActivityRetainedComponentBuilder {
    @Override
    public ActivityRetainedComponentImpl build() {
      return new ActivityRetainedComponentImpl();
    }
  }

  public final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
    /**
     * Scoped to this retained component: each instance builds at most one MediaMapper, backed by
     * the app-wide database's DAO.
     */
    public volatile Object repository = new MemoizedSentinel();

    public volatile Provider<MediaMapper> repositoryProvider;

    /**
     * Lazily caches a DaoProvider. Its id argument is unused, so every DaoProvider returns the
     * same MediaMapper.
     */
    public static Provider getRepositoryProvider(
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      Provider provider = activityRetainedComponentImpl.repositoryProvider;
      if (provider == null) {
        provider = activityRetainedComponentImpl.new DaoProvider<>(0);
        activityRetainedComponentImpl.repositoryProvider = provider;
      }
      return provider;
    }

    @Override
    public ActivityBuilder activityBuilder() {
      return new ActivityBuilder();
    }

    public final class DaoProvider<T> implements Provider<T> {
      public DaoProvider(int id) {
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        Object object;
        {
          object = repository;
          if (object instanceof MemoizedSentinel) {
            synchronized (object) {
              {
                object = repository;
                if (object instanceof MemoizedSentinel) {
                  // Building the mapper calls provideDao, which may in turn build the database
                  // under the dataBase sentinel's lock. That lock is taken while this one is held.
                  MediaMapper provide = new MediaMapper( ApplicationComponentImpl.provideDao(ApplicationComponentImpl.this));
                  DoubleCheck.reentrantCheck(repository, provide);
                  object = provide;
                  repository = provide;
                }
              }
            }
          }
        }
        MediaMapper mediaMapper=(MediaMapper)object;
        return (T) mediaMapper;
      }
    }

    /**
     * Per-activity scope holding the activity and cached providers for six view model bindings.
     */
    public final class ActivityComponentImpl extends ActivityComponent {
      public final Activity activity;

      public volatile Provider<AlbumViewModelFactory> albumViewModelProvider;

      public volatile Provider<EditViewModelFactory> editViewModelProvider;

      public volatile Provider<MyViewModel2> myViewModelProvider;

      public volatile Provider<TemplateEditViewModelFactory> templateEditViewModelProvider;

      public volatile Provider<TemplatePreviewViewModelFactory> templatePreviewViewModelProvider;

      public volatile Provider<TemplateViewModel2> templateViewModelProvider;

      public ActivityComponentImpl(
           Activity activity) {
        this.activity = activity;
      }

      /**
       * All five inject methods are empty, so activities receive no field injection from this
       * component.
       */
      @Override
      public void injectMainActivity( MainActivity mainActivity) {
      }

      @Override
      public void injectAlbumActivity( AlbumActivity albumActivity) {
      }

      @Override
      public void injectEditActivity( EditActivity editActivity) {
      }

      @Override
      public void injectTemplateEditActivity( TemplateEditActivity templateEditActivity) {
      }

      @Override
      public void injectTemplatePreviewActivity( TemplatePreviewActivity templatePreviewActivity) {
      }

      /**
       * Builds the map from view model class name to assisted-factory provider. It wraps the map
       * in a HiltViewModelFactory whose fallback is a SavedStateViewModelFactory seeded with the
       * launching intent's extras as default arguments. Each call creates new factory objects, but
       * the providers are cached in the fields above.
       */
      @Override
      public Set<ViewModelProvider.Factory> viewModelFactories() {
        Activity activity = this.activity;
        Application application = (Application) ApplicationContextModule_ProvideContextFactory.provideContext(appModule).getApplicationContext();
        Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
        // The expected size is 6, matching the six builder.put calls below; adding a binding means
        // raising both numbers together.
        ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(6);
        Provider albumProvider = albumViewModelProvider;
        if (albumProvider == null) {
          albumProvider = new ViewModelSwitchingProvider<>(0);
          albumViewModelProvider = albumProvider;
        }
        // Keys are matched against the requested view model's class name; a request with no
        // matching key falls through to the saved-state factory.
        builder.put("com.rallevex.slideshow.ui.activity.album.AlbumViewModel", albumProvider);
        Provider editProvider = editViewModelProvider;
        if (editProvider == null) {
          editProvider = new ViewModelSwitchingProvider<>(1);
          editViewModelProvider = editProvider;
        }
        builder.put("com.rallevex.slideshow.edit.EditViewModel", editProvider);
        Provider myProvider = myViewModelProvider;
        if (myProvider == null) {
          myProvider = new ViewModelSwitchingProvider<>(2);
          myViewModelProvider = myProvider;
        }
        builder.put("com.rallevex.slideshow.ui.fragment.my.MyViewModel", myProvider);
        Provider templateEditProvider = templateEditViewModelProvider;
        if (templateEditProvider == null) {
          templateEditProvider = new ViewModelSwitchingProvider<>(3);
          templateEditViewModelProvider = templateEditProvider;
        }
        builder.put("com.rallevex.slideshow.template.edit.TemplateEditViewModel", templateEditProvider);
        Provider templatePreviewProvider = templatePreviewViewModelProvider;
        if (templatePreviewProvider == null) {
          templatePreviewProvider = new ViewModelSwitchingProvider<>(4);
          templatePreviewViewModelProvider = templatePreviewProvider;
        }
        builder.put("com.rallevex.slideshow.template.prview.TemplatePreviewViewModel", templatePreviewProvider);
        Provider templateProvider = templateViewModelProvider;
        if (templateProvider == null) {
          templateProvider = new ViewModelSwitchingProvider<>(5);
          templateViewModelProvider = templateProvider;
        }
        builder.put("com.rallevex.slideshow.ui.fragment.template.TemplateViewModel", templateProvider);
        ImmutableMap factories = builder.build();
        // Requires a ComponentActivity; any other Activity throws ClassCastException here.
        ComponentActivity componentActivity = (ComponentActivity) activity;
        Bundle extras;
        // Without an intent, saved state gets no default arguments.
        if (activity.getIntent() != null) {
          extras = activity.getIntent().getExtras();
        } else {
          extras = null;
        }
        SavedStateViewModelFactory savedStateFactory = new SavedStateViewModelFactory(application, componentActivity, extras);
        HiltViewModelFactory viewModelFactory = new HiltViewModelFactory(componentActivity, extras, savedStateFactory, factories);
        // Returned as a one-element set.
        return ImmutableSet.of(viewModelFactory);
      }

      @SuppressWarnings("unchecked")
      public final class ViewModelSwitchingProvider<T> implements Provider<T> {
        public final int id;

        public ViewModelSwitchingProvider(
             int id) {
          this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          switch (this.id) {
            case 0: // com.rallevex.slideshow.ui.activity.album.AlbumViewModel
            {
              // Each get() returns a new factory, but it holds only providers, so the Application
              // and ImagePool are looked up when a view model is created.
              AlbumViewModelFactory albumViewModelFactory = new AlbumViewModelFactory(
                  getApplicationProvider(ApplicationComponentImpl.this),
                  getUtilsProvider(ApplicationComponentImpl.this));
              AlbumViewModelFactory provide = albumViewModelFactory;
              return (T) provide;
            }
            case 1: // com.rallevex.slideshow.edit.EditViewModel
            {
              // The repository provider comes from the enclosing retained component, so edit view
              // models under one retained component share one MediaMapper.
              EditViewModelFactory editViewModelFactory = new EditViewModelFactory(
                  getApplicationProvider(ApplicationComponentImpl.this),
                  getRepositoryProvider(ActivityRetainedComponentImpl.this),
              getUtilsProvider(ApplicationComponentImpl.this));
              EditViewModelFactory provide2 = editViewModelFactory;
              return (T) provide2;
            }
            case 2: // com.rallevex.slideshow.ui.fragment.my.MyViewModel
            {
              // Returns a MyViewModel2 directly rather than a factory class; its dependencies
              // arrive as providers.
              MyViewModel2 myViewModel2 = new MyViewModel2(getRepositoryProvider(ActivityRetainedComponentImpl.this), getUtilsProvider(ApplicationComponentImpl.this), getApplicationProvider(ApplicationComponentImpl.this));
              return (T) myViewModel2;
            }

            case 3: // com.rallevex.slideshow.template.edit.TemplateEditViewModel
            {
              TemplateEditViewModelFactory templateEditViewModelFactory = new TemplateEditViewModelFactory(
                  getApplicationProvider(ApplicationComponentImpl.this),
                  getRepositoryProvider(ActivityRetainedComponentImpl.this),
                  getUtilsProvider(ApplicationComponentImpl.this));
              TemplateEditViewModelFactory provide4 = templateEditViewModelFactory;
              return (T) provide4;
            }
            case 4: // com.rallevex.slideshow.template.prview.TemplatePreviewViewModel
            {
              Provider applicationProvider = getApplicationProvider(ApplicationComponentImpl.this);
              ApplicationComponentImpl applicationComponentImpl = ApplicationComponentImpl.this;
              // The client provider is cached on the application component, so template screens in
              // all activities share one Moshi instance.
              Provider clientProvider = applicationComponentImpl.clientProvider;
              if (clientProvider == null) {
                clientProvider = applicationComponentImpl.new SwitchingProvider<>(2);
                applicationComponentImpl.clientProvider = clientProvider;
              }
              TemplatePreviewViewModelFactory templatePreviewViewModelFactory = new TemplatePreviewViewModelFactory(
                  applicationProvider, clientProvider);
              TemplatePreviewViewModelFactory provide5 = templatePreviewViewModelFactory;
              return (T) provide5;
            }
            case 5: // com.rallevex.slideshow.ui.fragment.template.TemplateViewModel
            {
              Provider applicationProvider = getApplicationProvider(ApplicationComponentImpl.this);
              ApplicationComponentImpl applicationComponentImpl = ApplicationComponentImpl.this;
              Provider clientProvider = applicationComponentImpl.clientProvider;
              if (clientProvider == null) {
                clientProvider = applicationComponentImpl.new SwitchingProvider<>(2);
                applicationComponentImpl.clientProvider = clientProvider;
              }
              // Like case 4, this takes the shared Moshi provider, but it returns a
              // TemplateViewModel2 instance.
              TemplateViewModel2 templateViewModel2 = new TemplateViewModel2(applicationProvider, clientProvider);
              return (T) templateViewModel2;
            }
            default:
            {
              // Only an id outside 0 to 5 reaches here.
              throw new AssertionError(id);
            }
          }
        }
      }
    }

    /**
     * activity must be set before build. If it stays null, viewModelFactories throws
     * NullPointerException when it reads the intent.
     */
    public final class ActivityBuilder implements ActivityComponentBuilder {
      public Activity activity;

      @Override
      public ActivityBuilder activity(Activity activity) {
        this.activity = activity;
        return this;
      }

      @Override
      public ActivityComponentImpl build() {
        return new ActivityComponentImpl(activity);
      }
    }
  }
}
