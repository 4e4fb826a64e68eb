/*
 * Adds Hilt field injection to the GdprFragment dialog. When the dialog attaches, it wraps the
 * host context and lazily creates a FragmentComponentManager. It then asks the Gdpr fragment
 * component to inject the concrete fragment, and only the first attach does so. getContext and the
 * layout inflater hand out the wrapped context, and the default ViewModel factory goes through
 * Hilt.
 */
package com.dorvodex.android.features.privacy.gdpr.presentation;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.gdpr.GdprFragmentComponent;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class Hilt_GdprFragment extends DialogFragment implements GeneratedComponentManagerHolder {
  /**
   * Created lazily inside componentManager(); volatile makes the double-checked read outside the
   * lock see a complete object.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set on the first injection so later onAttach calls skip it.
   */
  private boolean injected = false;

  Hilt_GdprFragment() {
  }

  /**
   * The wrapper is made only once, from the context present at that moment; contextInjected stores
   * the fix flag that getContext consults.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With no host context, this returns null unless the fix is disabled and a wrapper was already
    // built, in which case the stale wrapper is returned.
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  private ContextWrapper contextWrapper;

  private boolean contextInjected;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = contextWrapper;
    // Reattaching to another activity would leave the kept wrapper pointing at the old one, so
    // this check rejects it.
    Preconditions.checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectOnce();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    injectOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned with a Hilt wrapper so inflated views can reach this fragment's
    // component.
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }

  protected void injectOnce() {
    if (!injected) {
      // The flag is marked first, so a nested call made during injection returns without injecting
      // twice.
      injected = true;
      ((GdprFragmentComponent) generatedComponent()).injectFragment(UnsafeCasts.<GdprFragment>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the default factory the framework supplies.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /** Returns the component manager, creating it on first use. */
  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked creation: the lock is entered only while no manager exists yet.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Creates the component manager for this fragment. */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }
}
