/*
 * Exposes app settings as properties delegated to SharedPreferences keys, each with a default,
 * plus JSON-encoded values for the NPS timestamp and user info. The preferences and Json instance
 * come from AppEnvironment, which also supplies firstRun and appVersion. The site id starts from
 * CountryRepository and changes only through updateSiteId, which checks it against known
 * countries. Building a store registers it in the companion, whose accessors forward a few
 * settings.
 */
package app.core

import android.content.SharedPreferences
import android.os.Build
import app.jobs.CountryRepository
import logging.Logger
import com.dorvodex.android.ng.domain.InstantSerializer
import com.dorvodex.android.domain.UserInfo
import com.dorvodex.android.ng.domain.Country
import java.time.Instant
import java.util.UUID
import kotlinx.serialization.json.Json

class SettingsStore(private val options: AppEnvironment, private val countryRepository: CountryRepository) {

    init {
        // Init blocks and property initializers run in declaration order, so this assignment
        // happens before the delegates below exist; each new store replaces the previous one.
        instance = this
    }

    val userAgent: String by lazy {
        "ExampleApp com.example.app/5.2.0 Android/${Build.VERSION.SDK_INT} ${Build.MANUFACTURER}/${Build.MODEL}"
    }
    /**
     * The default is evaluated once at construction: the device country's site id, or the default
     * country's if the device country is null.
     */
    var siteId: String by createStringPref("countryCode", countryRepository.getSiteId(countryRepository.deviceCountry ?: countryRepository.defaultCountry))
        private set
    /**
     * The generator is passed to StringPrefProperty, not called here.
     */
    val deviceId: String by createLazyStringPref("deviceId") { UUID.randomUUID().toString() }
    var sessionCount: Int by createIntPref("sessionCountKey", 0)
    var hasOnBoardingShown: Boolean by createBooleanPref("hasOnboardingShownKey", false)
    var isGdprRequired: Boolean by createBooleanPref("isGdprRequiredKey", false)
    var hasGdprChecked: Boolean by createBooleanPref("hasGdprAcceptedKey", false)
    var hasAcceptedPdpa: Boolean by createBooleanPref("hasAcceptedPdpaKey", false)
    var savedSearchPushEnabled: Boolean by createBooleanPref("firebaseSavedSearchEnabledKey", true)
    var obroNixPushEnabled: Boolean by createBooleanPref("firebaseObroNixEnabledKey", true)
    var matchesPushEnabled: Boolean by createBooleanPref("matchesPushEnabledKey", true)
    var feedbackDismissedAt: Int by createIntPref("feedbackDismissedAtKey", 0)
    var hasCountryChooserDialogShown: Boolean by createBooleanPref("countrySwitcherDialog", false)
    var countUserSearchExecuted: Int by createIntPref("userSearchExecuted", 0)
    var hasFeedbackDialogEngaged: Boolean by createBooleanPref("feedbackEngagedKey", false)
    var managePushDialogShown: Boolean by createBooleanPref("managePushDialogShownKey", false)
    var savedVersion: Int by createIntPref("savedVersionKey", 0)
    var lastTimeUserShownNpsSurvey: Instant by CachedJsonPrefProperty("lastTimeUserShownNpsSurvey", Instant.EPOCH, ::json, InstantSerializer, ::sharedPreferences)
    /**
     * Kept as a public field so callers can reach the delegate object itself, while user below
     * reads and writes through it.
     */
    val userProperty: CachedJsonPrefProperty<UserInfo> = CachedJsonPrefProperty("userInfoKey", UserInfo.ANONYMOUS, ::json, UserInfo.serializer(), ::sharedPreferences)
    var user: UserInfo by userProperty
    var aaid: String by createStringPref("androidAdsId", "")
    var codeVerifier: String by createStringPref("codeVerifier", "")

    /**
     * These getters have no backing field, so the delegates above can take ::sharedPreferences and
     * ::json before this line runs.
     */
    private val sharedPreferences: SharedPreferences get() = options.sharedPreferences

    private val json: Json get() = options.json

    private fun createIntPref(key: String, default: Int): PrefProperty<Int> {
        return PrefProperty(key, default, ::sharedPreferences, SharedPreferences::getInt, SharedPreferences.Editor::putInt)
    }

    // getString may return null, so the default is applied again.
    private fun createStringPref(key: String, default: String): PrefProperty<String> {
        // The lambda ignores its two arguments and calls getString on its receiver with the
        // captured key and default.
        return PrefProperty(key, default, ::sharedPreferences, { _, _ -> getString(key, default) ?: default }, SharedPreferences.Editor::putString)
    }

    private fun createLazyStringPref(key: String, default: () -> String): StringPrefProperty {
        return StringPrefProperty(key, default, ::sharedPreferences)
    }

    private fun createBooleanPref(key: String, default: Boolean): PrefProperty<Boolean> {
        return PrefProperty(key, default, ::sharedPreferences, SharedPreferences::getBoolean, SharedPreferences.Editor::putBoolean)
    }

    val firstRun: Boolean
        get() = options.firstRun

    val appVersion: String
        get() = options.appVersion

    val trackingId: String get() = user.trackingId ?: deviceId

    /**
     * Returns whether the stored site id changed. Example: with "xx" unknown and the current id
     * already equal to the default country's id, the fallback is that same id, so false is
     * returned.
     */
    fun updateSiteId(newSiteId: String): Boolean =
        run {
            val validSiteId = when {
                // reportInvalid only logs the exception; it is never thrown, and run discards it.
                countryRepository.findCountryBySiteId(newSiteId) != null -> newSiteId
                else -> reportInvalid(newSiteId).run { countryRepository.getSiteId(countryRepository.defaultCountry) }
            }
            // Compared before the assignment, otherwise the result would always be false.
            val siteChanged = siteId != validSiteId
            siteId = validSiteId
            siteChanged
        }

    private fun reportInvalid(siteId: String): IllegalArgumentException =
        IllegalArgumentException("Attempted to set invalid siteId: $siteId").also { Logger.report(it) }

    /**
     * Throws IllegalArgumentException when the stored site id matches no country in the
     * repository.
     */
    val country: Country get() {
        return requireNotNull(countryRepository.findCountryBySiteId(siteId)) { "Country not found for siteId $siteId" }
    }

    companion object {
        // Most recently constructed store, used by the accessors below.
        private lateinit var instance: SettingsStore

        /**
         * Reading or writing any of these before a SettingsStore has been constructed throws
         * UninitializedPropertyAccessException.
         */
        val aaid: String
            get() = instance.aaid

        val appVersion: String
            get() = instance.appVersion

        val deviceId: String
            get() = instance.deviceId

        var sessionCount: Int
            get() = instance.sessionCount
            set(value) {
                instance.sessionCount = value
            }

        val siteId: String
            get() = instance.siteId

        var user: UserInfo
            get() = instance.user
            set(value) {
                instance.user = value
            }

        val trackingId: String
            get() = instance.trackingId

        val firstRun: Boolean
            get() = instance.firstRun

        var managePushDialogShown: Boolean
            get() = instance.managePushDialogShown
            set(value) {
                instance.managePushDialogShown = value
            }
    }
}
