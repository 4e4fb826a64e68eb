/*
 * Registers a trace feature with an SDK core, copying each field of a TraceConfiguration into it;
 * the core defaults to the provider's default instance.
 */
package app.tracing.config

import core.SdkCore
import coreinternal.InternalSdkCore
import coreprovider.SdkCoreProvider
import feature.TraceFeature

object TraceFeatureRegistrar {
    @JvmStatic
    fun enableTracing(
        traceConfiguration: TraceConfiguration,
        sdkCore: SdkCore = SdkCoreProvider.default()
    ) {
        // The cast requires the core to be an InternalSdkCore, otherwise it throws
        // ClassCastException.
        with(sdkCore as InternalSdkCore) {
            registerFeature(
                TraceFeature(
                    this,
                    customEndpointUrl = traceConfiguration.customEndpointUrl,
                    eventMapper = traceConfiguration.eventMapper,
                    networkInfoEnabled = traceConfiguration.networkInfoEnabled
                )
            )
        }
    }
}
