/*
 * Performs a version check by calling the bootstrap service on the IO dispatcher and mapping its
 * response to the domain model.
 */
package versioncheck.repository

import app.dispatch.DispatcherProvider
import com.dorvodex.android.features.versioncheck.data.network.BootstrapService
import com.dorvodex.android.features.versioncheck.data.network.mapper.ApiConfigMapper
import kotlinx.coroutines.withContext
import versioncheck.domain.VersionCheckRepository

class VersionCheckRepositoryImpl(
    private val dispatcher: DispatcherProvider,
    private val bootstrapService: BootstrapService,
    private val mapper: ApiConfigMapper,
) : VersionCheckRepository {

    /**
     * withContext moves both the network call and the mapping onto the IO dispatcher. The mapped
     * value is returned to the caller, which resumes on its own context.
     */
    override suspend fun checkVersion() = withContext(dispatcher.io()) {
        val checkVersionResponse = bootstrapService.checkVersion()

        mapper.mapToDomain(checkVersionResponse)
    }
}
