/*
 * Runs from no schooling up to a degree. ProfileResourceProvider gives each value a label.
 */
package app.profile3

/** The highest level of education on a profile. */
enum class DomainEducation {
    None,
    PrimarySchool,
    HighSchool,
    PreUniversity,
    Polytechnic,
    Degree,
}
