/*
 * Lists the visual variants a callout can take.
 */
package app.ui.callout

/** Look of a callout: each style has its own background colour, icon and icon tint (see CalloutText). */
enum class CalloutStyle {
    Default,
    Info,
    Success,
    Warning,
    Error,
    Promo,
}
