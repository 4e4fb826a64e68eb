/*
 * The three notification switch categories, in the order declared.
 */
package presentation.myprofile.notifications

/** The push categories the notifications screen has a switch for. */
enum class NotificationCategory {
    ObroNix,
    SavedSearches,
    Matches,
}
