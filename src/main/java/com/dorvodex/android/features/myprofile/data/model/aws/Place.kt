/*
 * Models one place record decoded from JSON with kotlinx.serialization, mapping each PascalCase
 * key through @SerialName onto a camelCase property; PlaceDetailsResponse holds it as its place
 * field.
 */
package com.dorvodex.android.features.myprofile.data.model.aws

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only geometry has no default, so decoding input without a "Geometry" key fails; every other key
 * may be absent and then becomes null, which keeps a missing value distinct from an empty string.
 */
@Serializable
data class Place(
    @SerialName("AddressNumber")
    val addressNumber: String? = null,
    @SerialName("Categories")
    val categories: List<String>? = null,
    @SerialName("Country")
    val country: String? = null,
    @SerialName("Geometry")
    val geometry: PlaceGeometry,
    @SerialName("Interpolated")
    val interpolated: Boolean? = null,
    @SerialName("Label")
    val label: String? = null,
    @SerialName("Municipality")
    val municipality: String? = null,
    @SerialName("Neighborhood")
    val neighborhood: String? = null,
    @SerialName("PostalCode")
    val postalCode: String? = null,
    @SerialName("Region")
    val region: String? = null,
    @SerialName("Street")
    val street: String? = null,
    @SerialName("SubMunicipality")
    val subMunicipality: String? = null,
    @SerialName("SubRegion")
    val subRegion: String? = null,
    @SerialName("SupplementalCategories")
    val supplementalCategories: List<String>? = null,
    @SerialName("TimeZone")
    val timeZone: TimeZone? = null,
    @SerialName("UnitNumber")
    val unitNumber: String? = null,
    @SerialName("UnitType")
    val unitType: String? = null
)
