/*
 * Enumerates kinds of work. UNIDENTIFIED is the value for none of the others.
 */
package salary

/** The kind of work a salary suggestion is for. */
enum class WorkType {
    TEMPORARY,
    INTERNSHIP,
    CASUAL,
    CONTRACT,
    PART_TIME,
    FULL_TIME,
    UNIDENTIFIED,
}
