/*
 * Sealed event type with a single case, Dismiss, which carries no data.
 */
package app.onboarding2

internal sealed class Event2 {
    data object Dismiss : Event2()
}
