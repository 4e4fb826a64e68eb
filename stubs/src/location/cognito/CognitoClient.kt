// Stands in for the Amazon Location mobile auth SDK's authenticated Cognito client (the SDK is not
// served here): the Amazon Location endpoint of the pool's region, which a closed client no longer gives.
package location.cognito

class CognitoClient(endpoint: String) {
    private var closed = false
    val endpoint: String = endpoint
        get() = field.also { check(!closed) { "The Cognito client is closed" } }

    fun close() {
        closed = true
    }
}
