/*
 * Each constant needs a label in ProfileResourceProvider.getJobTypeRes, whose when lists all
 * three.
 */
package app.profile3

/**
 * The kinds of work a candidate can say they are open to on their profile.
 */
enum class JobType {
    PartTime,
    FullTime,
    Casual
}
