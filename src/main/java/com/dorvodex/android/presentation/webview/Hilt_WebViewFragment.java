package com.dorvodex.android.presentation.webview;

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

import viewmodels.ViewModelFactories;

import webviewinjectors.WebViewFragmentComponent;

public abstract class Hilt_WebViewFragment extends BaseNavigationFragment
    implements GeneratedComponentHolder {

    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    // Context wrapper, created once and then reused
    private ContextWrapper componentContext;
    private boolean disableGetContext;

    /**
     * The wrapper is created once and the disable flag is fixed at that point; later calls change
     * neither.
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
        // While super.A() is null this returns null, unless getContext was flagged disabled at
        // initialization, in which case the cached wrapper is returned.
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
        // Attaching again is permitted only for the activity already behind the cached wrapper;
        // otherwise the state check throws.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.unwrapActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // The wrapper is set up before injection. inject is idempotent, so repeated attaches are
        // harmless to it.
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
        // The clone makes fragment inflation use the context from createInflaterContext, leaving
        // the original inflater as it was.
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
        // Double-checked locking ensures one manager per fragment; the volatile field makes it
        // visible to all threads.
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
        // A single injection, no matter how many times attach is called.
        if (!injected) {
            injected = true;
            ((WebViewFragmentComponent) generatedComponent())
                .injectWebViewFragment((WebViewFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory h() {
        return ViewModelFactories.createFragmentFactory(this, super.h());
    }
}
