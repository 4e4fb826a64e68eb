/*
 * Enumerates pay bases. UNIDENTIFIED is the value for none of the others.
 */
package salary

/** The pay basis a salary suggestion is quoted in. */
enum class SalaryType {
    ANNUAL_COMMISSION,
    ANNUAL_PACKAGE,
    MONTHLY,
    COMMISSION_ONLY,
    HOURLY,
    UNIDENTIFIED,
}
