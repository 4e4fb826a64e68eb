/*
 * Groups the three inputs that events are reported with; Params carries the same three values as a
 * data class, with equality and copy.
 */
package app.device

import events.Country2
import events.PlatformName
import support.Validator

/**
 * The state events are reported from: the validator, the SDK platform and the country the client
 * was set up for.
 */
class EventSource(
    val validator: Validator,
    val sdkPlatform: PlatformName,
    val country: Country2,
) {
    data class Params(val validator: Validator, val sdkPlatform: PlatformName, val country: Country2)
}
