/*
 * Groups five base URL strings into one immutable value with structural equality.
 */
package app.network

data class NetworkConfig(
  val apiBaseUrl: String,
  val supraBaseUrl: String,
  val rolesBaseUrl: String,
  val bffBaseUrl: String,
  val awsBaseUrl: String,
)
