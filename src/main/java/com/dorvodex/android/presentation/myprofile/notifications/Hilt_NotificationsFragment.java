/*
 * Fragment base that injects dependencies on attach and serves its context and layout inflater
 * through a component-aware ContextWrapper. Attaching creates the wrapper once from the host
 * context and then calls inject(). getContext returns that cached wrapper, and onGetLayoutInflater
 * wraps the parent inflater each time it is called. The FragmentComponentManager is built lazily
 * under double-checked locking and supplies the component that inject() uses.
 */
package com.dorvodex.android.presentation.myprofile.notifications;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.dorvodex.android.features.common.presentation.BaseNavigationFragment;

import notificationsinjectors.NotificationsFragmentComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_NotificationsFragment extends BaseNavigationFragment
    implements GeneratedComponentManagerHolder {

    /**
     * volatile so that the unlocked read in componentManager() sees a fully built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    // Context wrapper, created once and then reused
    private ContextWrapper componentContext;
    /**
     * Consulted by getContext. It is taken from the host context when the wrapper is first created
     * and stays false until then.
     */
    private boolean disableGetContext;

    private void initializeComponentContext() {
        if (componentContext == null) {
            // Calls super.getContext(), because this class's getContext would recurse here while
            // componentContext is still null.
            componentContext =
                FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContext =
                FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Indicate that component injection was performed
    private boolean injected = false;

    /**
     * Returns the component context wrapper instead of the plain context.
     */
    @Override
    public Context getContext() {
        // Returns null while super.getContext() is null, unless the flag recorded at initialization says
        // otherwise, in which case the cached wrapper is returned.
        if (super.getContext() == null && !disableGetContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // Rejects a second attach to a different activity, since the cached wrapper would still
        // resolve to the first one.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        // The Context overload reaches this one through super, so the wrapper null check and the
        // injected flag keep that second pass harmless.
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    /**
     * Returns the inflater cloned into the component context.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Cloning leaves the parent inflater untouched, while views inflated through the clone see
        // the wrapped context.
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    /**
     * Returns the generated component used by this fragment.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from creating two managers.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Subclasses may override this to supply another manager. Locking ensures it runs at most once
     * per instance.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before injecting, so later calls from either onAttach overload are
            // no-ops.
            injected = true;
            ((NotificationsFragmentComponent) generatedComponent())
                .injectNotificationsFragment((NotificationsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so injected view models can be built, with the super factory
        // as the fallback.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
