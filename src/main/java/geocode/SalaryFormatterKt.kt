/*
 * Top-level wrapper that forwards to SalaryFormatter.formatSalary with the same arguments.
 */
package geocode

import job.model.Salary

fun formatSalary(
    salary: Salary?,
    salaryFormatter: SalaryFormatter,
    countryCode: String
): String? = salaryFormatter.formatSalary(salary, countryCode)
