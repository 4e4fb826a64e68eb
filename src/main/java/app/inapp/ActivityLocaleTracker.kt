/*
 * Keeps a weak reference to the most recently created activity and serves string lookups from that
 * activity's resources, so text follows the activity's configuration. It falls back to the
 * application's resources before any activity is created or once the activity has been collected.
 * Only onActivityCreated does work, and only if the instance is registered as activity lifecycle
 * callbacks. That callback also records the activity's primary locale and signals a change when it
 * differs from the one seen before.
 */
package app.inapp

import app.jobs.Resources2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Bundle

import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Tracks the current activity context and its locale for localized resource access.
 */
class ActivityLocaleTracker(
    private val application: Application,
) : Application.ActivityLifecycleCallbacks, Resources2 {
    /**
     * A weak reference lets the tracker, which outlives activities, avoid keeping a finished
     * activity from being garbage collected.
     */
    private var activityContext: WeakReference<Context>? = null
    /**
     * Null until the first activity is created; afterwards it holds the primary locale of the
     * latest created activity.
     */
    private var currentLocale: Locale? = null

    /**
     * Returns resources for the current activity context (preferred) or the application context (fallback).
     */
    private fun getLocalizedResources(): Resources {
        return (activityContext?.get() ?: application).resources
    }

    override fun getFormattedString(resId: Int, vararg formatArgs: Any): String {
        return getLocalizedResources().getString(resId, *formatArgs)
    }

    override fun getString(resId: Int): String {
        return getLocalizedResources().getString(resId)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val newLocale = activity.resources.configuration.locales[0]
        activityContext = WeakReference(activity)
        val prev = currentLocale
        // The first activity only seeds the locale, so onLocaleChanged is not called at startup.
        if (prev == null) {
            currentLocale = newLocale
        } else if (newLocale != prev) {
            // For example, an activity created under en-US followed by one under fr-FR updates the
            // stored locale and calls onLocaleChanged.
            currentLocale = newLocale
            onLocaleChanged()
        }
    }

    /**
     * Called when the tracker detects a locale change during activity lifecycle events.
     */
    private fun onLocaleChanged() {

    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
