/*
 * Lets the use cases report without knowing the trackers; AppAnalytics sends each call on.
 */
package app.analytics

/**
 * The analytics the account and feedback use cases report to: a named event, and the account
 * deletion once the remote user is gone.
 */
interface Analytics {
    fun trackEvent(name: String)

    fun trackAccountDeleted()
}
