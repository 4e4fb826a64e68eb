// Stands in for the Amazon Location mobile auth SDK's Cognito sign-in (the SDK is not served
// here): an identity pool id ("region:uuid") gives a client for that region's Amazon Location
// endpoint; no credentials are fetched.
package location.cognito

import android.content.Context

object CognitoAuthenticator {
    suspend fun authenticate(identityPoolId: String, context: Context): CognitoClient {
        val region = identityPoolId.substringBefore(':')
        return CognitoClient("https://geo.$region.amazonaws.com")
    }
}
