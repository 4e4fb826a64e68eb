package location.aws

import android.content.Context
import app.dispatch.DispatcherProvider
import app.network.ConfigKey
import app.network.ConfigRepository
import kotlinx.coroutines.withContext
import location.client.LocationClient
import location.cognito.CognitoAuthenticator
import location.cognito.CognitoClient

/**
 * Provides an instance of [LocationClient] for AWS Location Services, ensuring Cognito authentication
 * is completed before returning the client.
 *
 * This class manages the lifecycle of the Cognito client and the [LocationClient],
 * and reports any failure as an [IllegalStateException].
 */
class AwsLocationClientProvider(
    private val context: Context,
    private val configRepository: ConfigRepository,
    private val coroutineDispatchWrapper: DispatcherProvider
) {
    /**
     * Stays null until authentication succeeds, so a later call retries it; once set, it is reused
     * and never re-authenticated.
     */
    private var client: CognitoClient? = null
    private var locationClient: LocationClient? = null

    /**
     * Resolves and returns an authenticated [LocationClient].
     *
     * - If not already authenticated, attempts to authenticate with Cognito using the configured Identity Pool ID.
     * - Reuses the [LocationClient] if already created.
     * - Throws an [IllegalStateException] if authentication or client retrieval fails.
     *
     * @return An authenticated [LocationClient] instance.
     * @throws IllegalStateException if authentication or client retrieval fails.
     */
    suspend fun resolveLocationClient(): LocationClient {
        return try {
            // A missing identity pool ID leaves client null, which makes line 44 throw instead of
            // failing here.
            client = client ?: configRepository.getRemoteString(ConfigKey.AWS_COGNITO_IDENTITY_POOL_ID)?.let { pool ->
                CognitoAuthenticator.authenticate(pool, context)
            }
            // The LocationClient is built once, from the endpoint of the first authenticated
            // Cognito client.
            locationClient = locationClient ?: client?.let { LocationClient.create(it.endpoint) }
            return locationClient ?: throw IllegalStateException("AWS:CLIENT Location Client Retrieval failed")
        } catch (throwable: Throwable) {
            // Every failure, including the client retrieval error thrown just above, is reported
            // with this same authentication message and without the original cause.
            throw IllegalStateException("AWS:COGNITO authentication failed")
        }
    }

    /**
     * Shuts down the provider, closing the Cognito client and clearing the cached [LocationClient].
     * Should be called to release resources when the provider is no longer needed.
     */
    suspend fun shutdown() {
        withContext(coroutineDispatchWrapper.main()) {
            // Both are cleared, so a later resolve authenticates again.
            client?.close()
            client = null
            locationClient = null
        }
    }
}
