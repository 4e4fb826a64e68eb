/*
 * Declares the Retrofit suspend endpoints for a user's saved searches under
 * users/{userId}/saved_searches, each scoped by a siteId query parameter. The list call returns a
 * parsed SavedAlertResponse, while create, email toggle and delete return Response<Unit>, so
 * callers must check the status themselves.
 */
package com.dorvodex.android.features.quanoza.data.network

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface QuanoZaService {
    @GET("users/{userId}/saved_searches")
    suspend fun getQuanoZa(
        @Path("userId") userId: String,
        @Query("siteId") siteId: String
    ): SavedAlertResponse

    /**
     * Every filter travels as a query parameter, not a request body; Retrofit leaves out a query
     * parameter whose value is null, so unset filters are not sent, and creationDevice falls back
     * to mobile_app.
     */
    @POST("users/{userId}/saved_searches")
    suspend fun saveAlert(
        @Path("userId") userId: String,
        @Query("siteId") siteId: String,
        @Query("keywords") keywords: String?,
        @Query("location") location: String?,
        @Query("distanceKms") distanceKms: Int?,
        @Query("salaryMin") salaryMin: Long?,
        @Query("workType") workType: String?,
        @Query("searchId") searchId: String,
        @Query("creationMethod") creationMethod: String,
        @Query("creationDevice") creationDevice: String = "mobile_app"
    ): Response<Unit>

    @PATCH("users/{userId}/saved_searches/{id}")
    suspend fun updateSavedSearchEmailAlert(
        @Path("userId") userId: String,
        @Path("id") id: String,
        @Query("siteId") siteId: String,
        @Query("emailEnabled") emailEnabled: Boolean
    ): Response<Unit>

    @DELETE("users/{userId}/saved_searches/{id}")
    suspend fun deleteSavedSearch(
        @Path("userId") userId: String,
        @Path("id") id: String,
        @Query("siteId") siteId: String
    ): Response<Unit>
}
