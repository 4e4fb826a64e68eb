/*
 * Supplies the Application held by ApplicationModule. get() calls the module's application() and
 * passes the result through app.di.inject Preconditions.checkNotNull. Only the module is kept, so
 * each get() asks the module again.
 */
package app.di.providers;

import app.di.inject.Preconditions;
import app.di.inject.Provider;

import android.app.Application;

public final class ApplicationProvider implements Provider {

	private final ApplicationModule module;

	public ApplicationProvider(ApplicationModule module) {
		this.module = module;
	}

	public static ApplicationProvider create(ApplicationModule module) {
		return new ApplicationProvider(module);
	}

	public static Application provideApplication(ApplicationModule instance) {
		return Preconditions.checkNotNull(instance.application());
	}

	@Override
	public Application get() {
		return provideApplication(module);
	}

}
