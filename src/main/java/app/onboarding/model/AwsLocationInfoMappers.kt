package app.onboarding.model

import app.location3.LocationLookupResult
import app.profile3.LocationResult2

/**
 * Turns a location lookup result into an AwsLocationInfo model for use in the app.
 */
fun LocationResult2.Found.fromPlaceSuggestion() = AwsLocationInfo(
    label = label,
    displayAddress = displayAddress,
    geoLocation = geoLocation,
    countryCode = countryCode,
    municipality = municipality,
    subMunicipality = subMunicipality,
    neighbourhood = neighbourhood,
    region = region,
    subRegion = subRegion,
)

/**
 * Turns a location lookup result into an AwsLocationInfo model for use in the app.
 * The label is left empty.
 */
fun LocationLookupResult.LocationFound.fromPlaceResult() = AwsLocationInfo(
    displayAddress = displayAddress,
    geoLocation = geoLocation,
    countryCode = countryCode,
    municipality = municipality,
    subMunicipality = subMunicipality,
    neighbourhood = neighbourhood,
    region = region,
    subRegion = subRegion,
)
