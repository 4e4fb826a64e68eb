/*
 * Supplies feature-flag objects: a FeatureManager backed by the remote config toggle source, and a
 * DeepenProfileEnabledFeatures built by asking that manager for each profile flag. The second
 * provider takes the FeatureManager bound here, so every flag value it holds is read through
 * FeatureToggleRepository.
 */
package app.di2

import app.config.FeatureToggleRepository
import app.config.RemoteConfigToggleSource
import app.network.FeatureFlag
import app.network.FeatureManager
import app.shifts.DeepenProfileEnabledFeatures
import app.config.DataStoreToggleSource
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.runBlocking

/**
 * Feature flag module.
 */
@Module
class FeatureModule {

    /**
     * Callers that depend on FeatureManager receive a FeatureToggleRepository; the binding is
     * unscoped, so Dagger builds a new repository for each injection.
     */
    @Provides
    fun provideFeatureToggleStore(
            localFeatureToggleStore: DataStoreToggleSource,
            remoteConfigFeatureToggleStore: RemoteConfigToggleSource
    ): FeatureManager {
        // Only the remote config store is passed on; the local store is not used.
        return FeatureToggleRepository(localSource = null, remoteStore = remoteConfigFeatureToggleStore)
    }

    @Provides
    fun loadProfileFlags(featureManager: FeatureManager): DeepenProfileEnabledFeatures {
        // runBlocking holds the thread that requests DeepenProfileEnabledFeatures until all eleven
        // isEnabled lookups in the block have returned, evaluated in argument order.
        return runBlocking {
            // The result is a snapshot taken at provision time; because the provider is unscoped,
            // each injection re-reads every flag rather than sharing one set of values.
            DeepenProfileEnabledFeatures(
                    isShiftAvailabilityEnabled = featureManager.isEnabled(FeatureFlag.PROFILE_SHIFT_AVAILABILITY),
                    isAboutMeEnabled = featureManager.isEnabled(FeatureFlag.PROFILE_ABOUT_ME),
                    isWorkExperienceEnabled = featureManager.isEnabled(FeatureFlag.PROFILE_WORK_EXPERIENCE),
                    isRolePreferencesEnabled = featureManager.isEnabled(FeatureFlag.PROFILE_ROLE_PREFERENCES),
                    isOptionalResumeEnabled = featureManager.isEnabled(FeatureFlag.PROFILE_OPTIONAL_RESUME),
                    isDobEnabled = featureManager.isEnabled(FeatureFlag.PROFILE_DOB_FIELD),
                    isCitizenshipEnabled = featureManager.isEnabled(FeatureFlag.PROFILE_CITIZENSHIP_FIELD),
                    isHighestEducationEnabled = featureManager.isEnabled(FeatureFlag.PROFILE_HIGHEST_EDUCATION_FIELD),
                    isResumeDownloadEnabled = featureManager.isEnabled(FeatureFlag.PROFILE_RESUME_DOWNLOAD),
                    isGenderEnabled = featureManager.isEnabled(FeatureFlag.PROFILE_GENDER_FIELD),
                    isJobTypeEnabled = featureManager.isEnabled(FeatureFlag.PROFILE_JOB_TYPE_FIELD)
            )
        }
    }
}
