package com.dorvodex.android.presentation.myprofile.notifications;

import contexts.ContextUtils;

import managers.FragmentComponentManager;

import internal.GeneratedComponentHolder;
import internal.Preconditions;
import internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.dorvodex.android.features.common.presentation.BaseNavigationFragment;

import notificationsinjectors.NotificationsFragmentComponent;

import viewmodels.ViewModelFactories;

public abstract class Hilt_NotificationsFragment extends BaseNavigationFragment
    implements GeneratedComponentHolder {

    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    // Context wrapper, created once and then reused
    private ContextWrapper componentContext;
    private boolean disableGetContext;

    /**
     * Runs its body only on first call. The disable flag is read together with the wrapper and
     * never refreshed afterwards.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext =
                FragmentComponentManager.createContextWrapper(super.A(), this);
            disableGetContext =
                ContextUtils.shouldDisableGetContext(super.A());
        }
    }

    // Indicate that component injection was performed
    private boolean injected = false;

    /**
     * Returns the component context wrapper instead of the plain context.
     */
    @Override
    public Context A() {
        // Returns null while super.A() is null, unless the flag recorded at initialization says
        // otherwise, in which case the cached wrapper is returned.
        if (super.A() == null && !disableGetContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public void A0(Activity activity) {
        super.A0(activity);
        ContextWrapper wrapper = componentContext;
        // A second attach must come from the activity the existing wrapper unwraps to; a different
        // activity fails the check.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.unwrapActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // Initialization precedes injection. Repeated attaches reach inject but it does nothing
        // after the first.
        initializeComponentContext();
        inject();
    }

    @Override
    public void B0(Context context) {
        super.B0(context);
        initializeComponentContext();
        inject();
    }

    /**
     * Returns the inflater cloned into the component context.
     */
    @Override
    public LayoutInflater N0(Bundle savedInstanceState) {
        // Cloning keeps the base inflater unchanged while inflation from this fragment uses the
        // component-aware context.
        LayoutInflater layoutInflater = super.N0(savedInstanceState);
        return layoutInflater.cloneInContext(
            FragmentComponentManager.createInflaterContext(layoutInflater, this));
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
        // The volatile read plus lock-protected recheck guarantees a single manager instance.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        // Guarded so that both attach paths together inject only once.
        if (!injected) {
            injected = true;
            ((NotificationsFragmentComponent) generatedComponent())
                .injectNotificationsFragment((NotificationsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory h() {
        return ViewModelFactories.createFragmentFactory(this, super.h());
    }
}
