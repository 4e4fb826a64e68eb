/*
 * Holds tracing settings: an optional custom endpoint, an event transformer and a network-info
 * flag. The builder starts from a null endpoint, an identity transformer and network info enabled,
 * and only the network flag can be changed before build.
 */
package app.tracing.config

import events2.EventTransformer
import events2.IdentityEventTransformer

data class TraceConfiguration(
    val customEndpointUrl: String?,
    val eventMapper: EventTransformer,
    val networkInfoEnabled: Boolean
) {
    class TraceConfigurationBuilder {
        private var endpointUrl: String? = null
        private var eventMapper: EventTransformer = IdentityEventTransformer()
        private var networkInfoEnabled = true
        fun build(): TraceConfiguration = TraceConfiguration(endpointUrl, eventMapper, networkInfoEnabled)
        fun setNetworkInfoEnabled(enable: Boolean): TraceConfigurationBuilder = apply {
            networkInfoEnabled = enable
        }
    }
}
