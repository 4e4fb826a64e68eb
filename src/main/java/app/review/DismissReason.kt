/*
 * Two constants with no fields; EnumNameToValue supplies what is sent.
 */
package app.review

import com.dorvodex.android.analytics.behaviour.EnumNameToValue

/** Why the review prompt was closed without a rating; sent as the event's reason. */
enum class DismissReason : EnumNameToValue {
    Postponed,
    Cancelled,
}
