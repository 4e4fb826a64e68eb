/*
 * Represents one Android service in the Hilt graph by storing the application component and the
 * service, with no inject methods or entry points beyond ServiceComponent itself. Its Builder must
 * receive a non-null service before build(), which otherwise throws IllegalStateException.
 */
package app.di.components;

import android.app.Service;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;

/**
 * The service component: one per service instance, under the application component.
 */
final class AppServiceComponent implements ServiceComponent, GeneratedComponent {

    final ApplicationComponent app;
    final Service service;

    private AppServiceComponent(ApplicationComponent app, Service service) {
        this.app = app;
        this.service = service;
    }

    static final class Builder implements ServiceComponentBuilder {
        private final ApplicationComponent app;
        private Service service;

        /**
         * The application component is the only parent; unlike the fragment builder, there is no
         * activity component.
         */
        Builder(ApplicationComponent app) {
            this.app = app;
        }

        @Override
        public Builder service(Service service) {
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        @Override
        public ServiceComponent build() {
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new AppServiceComponent(app, service);
        }
    }
}
