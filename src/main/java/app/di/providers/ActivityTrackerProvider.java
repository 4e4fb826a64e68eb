/*
 * Supplies an ActivityTracker on demand. get() takes the Application from the injected WizardState
 * and passes it to ActivityTrackerModule, then runs the result through Preconditions.checkNotNull.
 * Nothing is cached, so each get() builds, starts and registers a new tracker.
 */
package app.di.providers;

import android.app.Application;

import app.di.inject.Preconditions;
import app.di.inject.Provider;

import reactive.ActivityTracker;

import inject.WizardState;

public final class ActivityTrackerProvider implements Provider {

	private final ActivityTrackerModule module;

	private final WizardState applicationProvider;

	public ActivityTrackerProvider(ActivityTrackerModule module, WizardState applicationProvider) {
		this.module = module;
		this.applicationProvider = applicationProvider;
	}

	public static ActivityTrackerProvider create(ActivityTrackerModule module,
			WizardState applicationProvider) {
		return new ActivityTrackerProvider(module, applicationProvider);
	}

	public static ActivityTracker provideActivityTracker(ActivityTrackerModule instance,
			Application application) {
		return Preconditions.checkNotNull(instance.provideActivityTracker(application));
	}

	@Override
	public ActivityTracker get() {
		// The cast assumes applicationProvider yields an Application; any other type throws
		// ClassCastException.
		return provideActivityTracker(module, (Application) applicationProvider.get());
	}

}
