/*
 * Builds an ActivityTracker from a new ActivityTrackerFactory, starts it, then registers that
 * factory for the application's activity lifecycle callbacks.
 */
package app.di.providers;

import android.app.Application;

import reactive.ActivityTracker;

import presenter.ActivityTrackerFactory;

public class ActivityTrackerModule {

	public ActivityTracker provideActivityTracker(Application application) {
		ActivityTrackerFactory factory = new ActivityTrackerFactory();

		ActivityTracker tracker = factory.create();
		tracker.start();

		application.registerActivityLifecycleCallbacks(factory);

		return tracker;
	}
}
