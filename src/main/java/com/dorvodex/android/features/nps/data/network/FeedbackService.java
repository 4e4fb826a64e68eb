/*
 * Declares one Retrofit POST, written as a Kotlin suspend call through its trailing Continuation,
 * that submits an NPS feedback body for a site.
 */
package com.dorvodex.android.features.nps.data.network;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.dorvodex.android.features.nps.data.network.model.NpsFeedbackRequestBody;

import kotlin.Unit;

/**
 * This interface handles API calls related to application feedback.
 */
public interface FeedbackService {

    /**
     * The header sets the JSON:API media type for the body. Returning Response<Unit> leaves HTTP
     * error statuses for the caller to check instead of throwing.
     */
    @Headers(value = "content-type: application/vnd.api+json")
    @POST(value = "support/nps_submissions")
    Object submitNpsResponse(
            @Body NpsFeedbackRequestBody npsFeedbackRequestBody,
            @Query("siteId") String siteId,
            Continuation<? super Response<Unit>> continuation
    );
}
