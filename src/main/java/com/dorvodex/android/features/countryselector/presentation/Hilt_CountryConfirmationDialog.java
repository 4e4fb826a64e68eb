/*
 * Base dialog fragment that wires its subclass into Hilt. The CountryConfirmationComponent comes
 * from a FragmentComponentManager that is created lazily and only once. Attaching wraps the host
 * context and then injects a single time. getContext(), the layout inflater and the default
 * ViewModel factory all pass through wrappers bound to this fragment. Each onAttach overload
 * builds the context wrapper before injecting.
 */
package com.dorvodex.android.features.countryselector.presentation;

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

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.countryselector.CountryConfirmationComponent;

public abstract class Hilt_CountryConfirmationDialog extends DialogFragment implements GeneratedComponentManagerHolder {
  /**
   * Captured from super's context when the wrapper is first built. If true, getContext() returns
   * the kept wrapper even when super has no context.
   */
  private boolean contextFixDisabled;

  /**
   * Fragment-bound wrapper around the host context, created on first attach and reused after that.
   */
  private ContextWrapper componentContext;

  /**
   * volatile so the lock-guarded lazy creation in componentManager() is seen fully built by other
   * threads.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_CountryConfirmationDialog() {
  }

  /**
   * Only the first call builds the wrapper and reads the flag; later calls keep both unchanged.
   */
  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With no context from super and the fix not disabled, this returns null rather than a
    // wrapper. That is always the case before the first attach, since the flag starts false.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // A second attach is allowed only to the same activity that the existing wrapper belongs to; a
    // different activity fails the state check.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    // super.onAttach(Context) may also call onAttach(Activity) for an activity host, so both
    // overloads can run, and the injected flag stops a second injection.
    super.onAttach(context);
    ensureComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Rebinds the inflater to a fragment-bound wrapper, so inflated views get a context tied to
    // this fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps super's default factory, so ViewModels created without an explicit factory go through
    // Hilt's fragment factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Lock-free read on the fast path, then a second check under the lock, so only one manager is
    // ever stored even if threads race.
    if (componentManager == null) {
      synchronized (this.componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Subclasses may override this; its result is cached once by componentManager().
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    // Marked before injecting, so a repeated call is a no-op.
    if (!injected) {
      injected = true;
      CountryConfirmationComponent _injector = ((CountryConfirmationComponent) generatedComponent());
      // Relies on the concrete subclass being a CountryConfirmationDialog.
      CountryConfirmationDialog _instance = UnsafeCasts.unsafeCast(this);
      _injector.inject(_instance);
    }
  }
}
