/*
 * Gives RefineSearchFragment its Hilt component. It wraps the host context so that getContext and
 * inflated views reach this fragment's component, and it injects the fragment on attach.
 * ensureComponentContext builds the wrapper on the first attach or getContext call and keeps it
 * from then on. The component manager is built once under a lock and backs both generatedComponent
 * and inject. The default view model factory is routed through the same component.
 */
package com.dorvodex.android.features.teltevo.presentation;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;


public abstract class Hilt_RefineSearchFragment extends Fragment implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  /**
   * Set only when the wrapper is built, so it stays false until then, and getContext returns null
   * before the first attach.
   */
  private boolean contextFixDisabled;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Both onAttach overloads can run in one attach, because Fragment.onAttach(Context) calls
   * onAttach(Activity); this flag makes only the first of them inject.
   */
  private boolean injected = false;

  Hilt_RefineSearchFragment() {
  }

  /**
   * Only the first call builds the wrapper. Later calls keep it even if the host context changes,
   * and onAttach(Activity) checks for that case.
   */
  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before attach, returns null unless the fix flag is disabled, avoiding a wrapper around a
    // null context.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    final ContextWrapper wrapper = componentContext;
    // A re-attach to another activity means the fragment was retained; the check throws instead of
    // keeping a stale wrapper.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    // Injection needs the wrapper first, since the component is reached through this fragment.
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater inflater = super.onGetLayoutInflater(bundle);
    // Gives inflated views a context carrying this fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking; volatile makes the created manager visible across threads.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * componentManager calls this at most once, inside its lock.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void inject() {
    // Flag set before injecting so repeated attach calls inject once.
    if (!injected) {
      injected = true;
      // The cast works only if the component implements this fragment's injector interface;
      // otherwise it throws ClassCastException.
      RefineSearchFragment_GeneratedInjector _injector = ((RefineSearchFragment_GeneratedInjector) generatedComponent());
      RefineSearchFragment _instance = UnsafeCasts.unsafeCast(this);
      _injector.injectRefineSearchFragment(_instance);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the Fragment's own default factory along to Hilt's fragment factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
