/*
 * One-off commands that RouterActivity.handleEffect turns into navigation, consent screens, a
 * country confirmation dialog or link forwarding, with two variants carrying the data their
 * handler needs.
 */
package com.dorvodex.android.features.splash.presentation

import android.net.Uri
import com.dorvodex.android.ng.domain.Country

sealed class RouterEffect {
  data object ShowOnBoarding : RouterEffect()
  data object ProceedToHome : RouterEffect()
  data class ShowCountryChangeDialog(
    val selectedCountry: Country,
    val detectedCountry: Country
  ) : RouterEffect()

  data object RelayIntent : RouterEffect()

  data object ShowGdpr : RouterEffect()

  data object ShowPdpa : RouterEffect()

  data class ResolveBranchUri(
    val uri: Uri
  ) : RouterEffect()
}
