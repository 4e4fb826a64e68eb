/*
 * Declares the domain's source of salary suggestions; callers suspend until a suggestion comes
 * back.
 */
package app.salarydomain

import salary.SalarySuggestion

/** Salary suggestions for a job title in a location. */
interface SalaryRepository {
    suspend fun getSalarySuggestion(jobTitle: String, location: String): SalarySuggestion
}
