// Stands in for the AWS SDK's Amazon Location client (the AWS Kotlin SDK is not served here):
// only the endpoint it was created for.
package location.client

class LocationClient(val endpoint: String) {
    companion object {
        fun create(endpoint: String): LocationClient = LocationClient(endpoint)
    }
}
