/*
 * Constants run from no experience up to four or more years. Reordering them changes the order the
 * screen shows.
 */
package app.onboarding.model

/** How long the user has worked in a role, in the order the onboarding screen lists them. */
enum class ExperienceLevel {
    NO_EXPERIENCE,
    LESS_THAN_1_YEAR,
    AT_LEAST_1_YEAR,
    AT_LEAST_2_TO_3_YEARS,
    FOUR_OR_MORE_YEARS,
}
