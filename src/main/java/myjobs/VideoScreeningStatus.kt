/*
 * Unknown, Submitted or Error: the states a video screening can report.
 */
package myjobs

/** Where an application's video screening stands; see mapping.StatusMappings for the raw values. */
enum class VideoScreeningStatus {
    Unknown,
    Submitted,
    Error,
}
