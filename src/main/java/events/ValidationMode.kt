/*
 * Has one constant, so every Event carries ForValidation.
 */
package events

import kotlinx.serialization.Serializable

/**
 * Tells the Hubble backend how to check an event against the event catalogue.
 */
@Serializable
enum class ValidationMode {
    ForValidation,
}
