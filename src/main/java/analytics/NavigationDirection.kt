/*
 * The lowercased name goes out as the direction property of onboarding navigate events.
 */
package analytics

/** Which way the user moved between onboarding pages: to a later page or back to an earlier one. */
enum class NavigationDirection {
    FORWARD,
    BACKWARD,
}
