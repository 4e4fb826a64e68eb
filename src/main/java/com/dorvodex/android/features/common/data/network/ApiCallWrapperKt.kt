/*
 * Runs a Retrofit call on the given dispatcher and returns the body of a 2xx response; anything
 * else ends in an error passed through mapToErrorType.
 */
package com.dorvodex.android.features.common.data.network

import com.dorvodex.android.domain.mapToErrorType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response

/**
 * A null body fails the !! outside the try, so that error is not mapped.
 */
internal suspend fun <T : Any> executeApiCall(
    dispatcher: CoroutineDispatcher,
    call: suspend () -> Response<T>,
): T = internalExecuteApiCall(dispatcher, call)!!

internal suspend fun executeNoContentApiCall(
    dispatcher: CoroutineDispatcher,
    call: suspend () -> Response<Unit>,
) = internalExecuteApiCall(dispatcher, call)

private suspend fun <T> internalExecuteApiCall(
    dispatcher: CoroutineDispatcher,
    call: suspend () -> Response<T>
): T? =
    withContext(dispatcher) {
        try {
            val response = call()
            if (response.isSuccessful) {
                response.body()
            } else {
                throw HttpException(response).mapToErrorType()
            }
        } catch (exception: Throwable) {
            // The error thrown for a non-2xx response is caught here and mapped again.
            throw exception.mapToErrorType()
        }
    }
