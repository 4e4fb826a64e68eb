// Stands in for the Amazon Location mobile auth SDK's authenticated Cognito client (the SDK is not
// served here): the Amazon Location endpoint of the pool's region; close releases nothing.
package location.cognito

class CognitoClient(val endpoint: String) {
    fun close() {}
}
