/*
 * Fragment base that injects dependencies on attach and routes the fragment's context and layout
 * inflater through a component-aware ContextWrapper. Attaching builds the wrapper once from the
 * host context and then injects. getContext hands back that cached wrapper, while
 * onGetLayoutInflater wraps the parent inflater anew on each call. The FragmentComponentManager is
 * created lazily under double-checked locking and backs both generatedComponent and injection.
 */
package com.dorvodex.android.presentation.myprofile;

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

import com.dorvodex.android.features.common.presentation.BaseContainerFragment;

import myprofileinjectors.MyProfileFragmentContainerComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_MyProfileFragmentContainer extends BaseContainerFragment
    implements GeneratedComponentManagerHolder {

    /**
     * volatile so that the unlocked read in componentManager() sees a fully built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    // Context wrapper, created once and then reused
    private ContextWrapper componentContext;
    /**
     * Read by getContext. It is set from the host context when the wrapper is first built and
     * stays false until then.
     */
    private boolean disableGetContext;

    private void initializeComponentContext() {
        if (componentContext == null) {
            // Uses super.getContext(), because the overridden getContext would re-enter this
            // method while componentContext is still null.
            componentContext =
                FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContext =
                FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Indicate that component injection was performed
    private boolean injected = false;

    Hilt_MyProfileFragmentContainer(int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Returns the component context wrapper instead of the plain context.
     */
    @Override
    public Context getContext() {
        // Yields null while super.getContext() is null, unless the flag captured at initialization says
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
        // Fails if a cached wrapper belongs to a different activity, e.g. a retained fragment
        // reattached after its activity was recreated, because the wrapper would still point at
        // the old activity.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        // onAttach(Context) also calls this overload through super. The null check on the wrapper
        // and the injected flag keep that second pass from rebuilding or reinjecting.
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // Injection comes after the wrapper is built, so generatedComponent can resolve against
        // the attached host.
        inject();
    }

    /**
     * Returns the inflater cloned into the component context.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Views inflated through the returned inflater use the context from createContextWrapper
        // rather than the original inflater's context.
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
            // The flag is set before injecting, so repeated attaches do nothing after the first.
            injected = true;
            ((MyProfileFragmentContainerComponent) generatedComponent())
                .injectMyProfileFragmentContainer((MyProfileFragmentContainer) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so injected view models can be built, with the super factory
        // as the fallback.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
