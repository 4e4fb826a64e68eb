/*
 * Passed to ReviewAnalyticsListener.trackReviewType to report which path was opened.
 */
package app.review

import com.dorvodex.android.analytics.behaviour.EnumNameToValue

/** Which store review path was opened: the in-app review flow or the store page. */
enum class StatusMappings : EnumNameToValue {
    Native,
    Web,
}
