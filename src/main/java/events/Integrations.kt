/*
 * Carries optional tracking and session identifiers for an event; every field defaults to null, so
 * decoding accepts any subset of keys.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName annotations map JSON keys ending in Id or Guid to properties ending in ID or GUID.
 */
@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.Integrations")
public data class Integrations(
	@SerialName("adobeCloudVisitorId")
	val adobeCloudVisitorID: String? = null,
	@SerialName("adobeVisitorId")
	val adobeVisitorID: String? = null,
	@SerialName("jobseekerSessionId")
	val jobseekerSessionID: String? = null,
	@SerialName("jobseekerVisitorId")
	val jobseekerVisitorID: String? = null,
	@SerialName("profileGuid")
	val profileGUID: String? = null,
	@SerialName("tealiumSessionId")
	val tealiumSessionID: String? = null,
	@SerialName("tealiumTraceId")
	val tealiumTraceID: String? = null,
	@SerialName("tealiumVisitorId")
	val tealiumVisitorID: String? = null,
)
