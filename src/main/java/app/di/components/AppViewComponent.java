/*
 * One class serves both Hilt view scopes, so a single Builder satisfies both ViewComponentBuilder
 * and ViewWithFragmentComponentBuilder, and the fragment component can hand it out directly. The
 * builder holds no parent component. build() needs a non-null view to have been set and otherwise
 * throws IllegalStateException.
 */
package app.di.components;

import android.view.View;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;

/**
 * The view component, under an activity (ViewComponent) or under a fragment
 * (ViewWithFragmentComponent). No view of the app injects members, so it only carries its view.
 */
final class AppViewComponent implements ViewComponent, ViewWithFragmentComponent, GeneratedComponent {

    final View view;

    private AppViewComponent(View view) {
        this.view = view;
    }

    /**
     * Has only the implicit no-argument constructor, so any caller can create it without passing a
     * parent.
     */
    static final class Builder implements ViewComponentBuilder, ViewWithFragmentComponentBuilder {
        private View view;

        @Override
        public Builder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public AppViewComponent build() {
            Preconditions.checkBuilderRequirement(view, View.class);
            return new AppViewComponent(view);
        }
    }
}
