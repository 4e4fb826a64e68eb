/*
 * Wraps IP, country and GDPR-consent attributes in the data and jsonapi fields that
 * ResponseWrapper requires.
 */
package com.dorvodex.android.network.models

data class CountryIpResponse(
    override val data: ResponseWrapper.Data<Attributes>,
    override val jsonapi: ResponseWrapper.JsonApi
) : ResponseWrapper<CountryIpResponse.Attributes> {
    /**
     * Every attribute may be null.
     */
    data class Attributes(
        val ip: String?,
        val country: String?,
        val isGdprConsentRequired: Boolean?
    )
}
