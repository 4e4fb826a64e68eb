// Stands in for the Amazon Location mobile auth SDK's Cognito sign-in (the SDK is not served
// here): an identity pool id ("region:uuid") gives a client for that region's Amazon Location
// endpoint (or the app's awsBaseUrl setting in ConfigOverrides, where one is set); no credentials are fetched.
package location.cognito

import android.content.Context
import app.config.ConfigOverrides

object CognitoAuthenticator {
    suspend fun authenticate(identityPoolId: String, context: Context): CognitoClient {
        val region = identityPoolId.substringBefore(':')
        return CognitoClient(ConfigOverrides(context).readOverride(ConfigOverrides.awsBaseUrlKey) ?: "https://geo.$region.amazonaws.com")
    }
}
