/*
 * Groups a country's name, code, flag and numeric dialling code into one value.
 */
package profile.view

data class PhoneNumberCountry(
    val countryName: String,
    val countryCode: String,
    val diallingCode: Int,
    val countryFlag: String
)
