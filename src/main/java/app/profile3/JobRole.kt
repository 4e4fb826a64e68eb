/*
 * Pairs a job title with a role; a plain class, so instances compare by identity.
 */
package app.profile3

class JobRole(
    val jobTitle: String,
    val role: String,
)
