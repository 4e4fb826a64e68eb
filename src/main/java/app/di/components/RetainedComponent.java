/*
 * Assembles the retained level of the graph from the application component and a
 * SavedStateHandleHolder, which Builder requires before build. Each instance owns one
 * RetainedLifecycleImpl and passes the application component, together with itself as the parent,
 * to every activity or view-model builder it creates.
 */
package app.di.components;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;

/**
 * The component that outlives configuration changes: one per activity, kept by Hilt's
 * ActivityRetainedComponentManager in a ViewModel. It builds the activity components and the
 * view-model components, and its lifecycle is cleared when that ViewModel is.
 */
final class RetainedComponent implements
        ActivityRetainedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        GeneratedComponent {

    final ApplicationComponent app;
    final SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Created along with the component, so each retained component has its own lifecycle, and
     * getActivityRetainedLifecycle returns that same object on every call.
     */
    private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

    private RetainedComponent(ApplicationComponent app, SavedStateHandleHolder savedStateHandleHolder) {
        this.app = app;
        this.savedStateHandleHolder = savedStateHandleHolder;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        // Builders are not cached: every call returns a new builder with this component as the
        // parent.
        return new AppActivityComponent.Builder(app, this);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return lifecycle;
    }

    ViewModelComponentBuilder viewModelComponentBuilder() {
        // Declared in no implemented interface, so only code in this package can reach it; like
        // activityComponentBuilder it passes itself as the parent.
        return new AppViewModelComponent.Builder(app, this);
    }

    static final class Builder implements ActivityRetainedComponentBuilder {
        private final ApplicationComponent app;
        private SavedStateHandleHolder savedStateHandleHolder;

        Builder(ApplicationComponent app) {
            this.app = app;
        }

        @Override
        public Builder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
            // Throws a NullPointerException on null at once, so the check in build fails only when
            // this setter was never called.
            this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
            return this;
        }

        @Override
        public ActivityRetainedComponent build() {
            // Throws IllegalStateException if the holder is missing; otherwise every call creates
            // a separate component with its own lifecycle, even from the same builder.
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
            return new RetainedComponent(app, savedStateHandleHolder);
        }
    }
}
