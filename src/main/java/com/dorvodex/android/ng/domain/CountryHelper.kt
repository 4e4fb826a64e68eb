/*
 * Builds site URLs for profile, OAuth, reporting, legal and support pages. Each one appends a
 * fixed path to the display name that the country repository returns for a country. Two properties
 * take the country from the user repository instead of a parameter.
 */
package com.dorvodex.android.ng.domain

import app.jobs.CountryRepository
import app.jobs.UserRepository

class CountryHelper(
  private val countryRepository: CountryRepository,
  private val userRepository: UserRepository,
) {

  /**
   * For a country whose display name is D, the result is "D/account". Nothing is added between D
   * and the path except the slash.
   */
  fun getProfileUrl(country: Country): String {
    val countryName = countryRepository.getDisplayName(country)
    return "$countryName/account"
  }

  /**
   * This is a getter, so the user's country is looked up again on each read. A country change is
   * reflected without rebuilding this helper.
   */
  val oAuthAuthorizeUrl: String
    get() {
      val country = userRepository.userCountry()
      val countryName = countryRepository.getDisplayName(country)
      return "$countryName/oauth/authorize"
    }

  fun getReportAdUrl(country: Country): String {
    val countryName = countryRepository.getDisplayName(country)
    return "$countryName/support/job_ad_reports/new"
  }

  fun getPrivacyPolicyUrl(country: Country): String {
    val countryName = countryRepository.getDisplayName(country)
    return "$countryName/privacy"
  }

  fun getTermOfServiceUrl(country: Country): String {
    val countryName = countryRepository.getDisplayName(country)
    return "$countryName/terms-of-service"
  }

  fun getBetaFeatureUrl(country: Country): String {
    val countryName = countryRepository.getDisplayName(country)
    return "$countryName/support/enquiries/new"
  }

  /**
   * Resolved the same way as oAuthAuthorizeUrl, so both URLs always point to the same country as
   * long as the user's country does not change between the reads.
   */
  val redirectUri: String
    get() {
      val country = userRepository.userCountry()
      val countryName = countryRepository.getDisplayName(country)
      return "$countryName/oauth_callback"
    }
}
