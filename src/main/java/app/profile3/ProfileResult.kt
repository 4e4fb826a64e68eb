/*
 * Distinguishes a known profile, which may be null, from an unknown profile.
 */
package app.profile3

sealed class ProfileResult {
    data class Known(val profile: Profile?) : ProfileResult()
    object Unknown : ProfileResult()
}
