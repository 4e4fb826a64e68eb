/*
 * Each value needs a label in ProfileResourceProvider's exhaustive when.
 */
package app.profile3

/** The gender on a profile. */
enum class DomainGender {
    Male,
    Female,
    Other,
}
