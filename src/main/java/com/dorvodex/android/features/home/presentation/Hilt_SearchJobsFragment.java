/*
 * Adds member injection and wrapped contexts to SearchJobsFragment on top of
 * BaseNavigationFragment. On attach, the host context is wrapped once and the Activity path checks
 * that a re-attach comes from the activity already wrapped. Members are then injected through the
 * component of a FragmentComponentManager built on first use. Inflation and ViewModel creation
 * also go through Hilt wrappers.
 */
package com.dorvodex.android.features.home.presentation;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import landing.SearchJobsFragmentInjector;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.dorvodex.android.features.common.presentation.BaseNavigationFragment;

public abstract class Hilt_SearchJobsFragment extends BaseNavigationFragment implements GeneratedComponentManagerHolder {
   private ContextWrapper contextWrapper;
   /**
    * Holds FragmentGetContextFix.isFragmentGetContextFixDisabled for the first host context. When
    * it is true, getContext still returns the stored wrapper once the host context is null.
    */
   private boolean hasHiltContext;
   private volatile FragmentComponentManager componentManager;
   private final Object componentManagerLock = new Object();
   private boolean injected = false;

   private void initCoreContext() {
      if (this.contextWrapper == null) {
         this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   @Override
   public Context getContext() {
      // Example: before attach, the host context is null and the flag is false, so null is
      // returned. After detach with the flag true, the wrapper from the earlier attach is
      // returned.
      if (super.getContext() == null) {
         if (!this.hasHiltContext) {
            return null;
         }
      }

      this.initCoreContext();
      return this.contextWrapper;
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      // Read before initCoreContext, so on the first attach it is null and the check passes.
      ContextWrapper wrapper = this.contextWrapper;
      // A retained fragment must not be attached again to a different activity.
      Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initCoreContext();
      this.injectMembers();
   }

   @Override
   public void onAttach(Context context) {
      // No same-activity check here. If the Activity overload also runs for this attach, the
      // existing wrapper and the injected flag turn the repeat into a no-op.
      super.onAttach(context);
      this.initCoreContext();
      this.injectMembers();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      LayoutInflater wrappedInflater = inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
      return wrappedInflater;
   }

   // Lazily creates the component manager with double-checked locking.
   @Override
   public final FragmentComponentManager componentManager() {
      // The unlocked check skips the lock once the manager exists. The locked recheck stops two
      // threads that both saw null from each creating one.
      if (this.componentManager == null) {
         Object lock = this.componentManagerLock;
         synchronized (lock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }
      return this.componentManager;
   }

   protected FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   protected void injectMembers() {
      if (!this.injected) {
         // Set before the call, so repeated attaches inject once and a failed inject is not
         // retried. The casts assume this object is a SearchJobsFragment.
         this.injected = true;
         ((SearchJobsFragmentInjector)this.generatedComponent()).inject((SearchJobsFragment)UnsafeCasts.unsafeCast(this));
      }
   }
}
