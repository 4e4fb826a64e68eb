/*
 * Base dialog fragment that gives its subclass Hilt injection. A lazily built
 * FragmentComponentManager supplies the AuthInterimDialogComponent. Each onAttach path wraps the
 * host context and then injects once. getContext(), the layout inflater and the default ViewModel
 * factory are all routed through wrappers tied to this fragment. The wrapper is created before
 * injection, which is why ensureComponentContext() runs first in both onAttach overloads.
 */
package com.dorvodex.android.features.auth.presentation;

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

import app.auth.AuthInterimDialogComponent;

public abstract class Hilt_AuthInterimDialogFragmentCompose extends DialogFragment implements GeneratedComponentManagerHolder {
  /**
   * Read once, when the wrapper is first built. When true, getContext() keeps returning the
   * wrapper even after super's context is gone.
   */
  private boolean contextFixDisabled;

  /**
   * Wrapper around the host context, bound to this fragment. It is built on the first attach and
   * then kept.
   */
  private ContextWrapper componentContext;

  /**
   * volatile so that the double-checked creation in componentManager() publishes a fully built
   * manager to other threads.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_AuthInterimDialogFragmentCompose() {
  }

  /**
   * Builds the wrapper only on the first call, so the host context and the flag captured then stay
   * fixed afterwards.
   */
  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // While the fragment is detached, super returns null, and unless the fix is disabled this
    // returns null too rather than a stale wrapper. Before the first attach the flag is still
    // false, so an unattached fragment gets null here.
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
    // If a wrapper already exists from an earlier attach, it must belong to this same activity;
    // attaching to a different activity fails the check.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    // super.onAttach(Context) may itself call onAttach(Activity) for an activity host, so both
    // overloads can run; the injected flag keeps injection to one pass.
    super.onAttach(context);
    ensureComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater onto a wrapper tied to this fragment, so inflated views are created
    // against a fragment-bound context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps super's default factory, so ViewModels obtained without an explicit factory go through
    // Hilt's fragment factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking. The unlocked read skips the lock once the manager exists, and the
    // second check inside the lock stops two threads from each creating one.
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
   * Overridable hook; whatever it returns becomes the single manager cached by componentManager().
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    // Set before injecting, so a repeated or re-entrant call does nothing.
    if (!injected) {
      injected = true;
      AuthInterimDialogComponent _injector = ((AuthInterimDialogComponent) generatedComponent());
      // The cast relies on the concrete subclass being an AuthInterimDialogFragmentCompose.
      AuthInterimDialogFragmentCompose _instance = UnsafeCasts.unsafeCast(this);
      _injector.inject(_instance);
    }
  }
}
