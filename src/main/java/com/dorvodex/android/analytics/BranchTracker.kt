/*
 * Sends events to Branch and passes a copy of each one to AnalyticsLogger. Call init first: it
 * creates the Branch instance and keeps it for updateUserId. It also launches coroutines that
 * attach Firebase metadata and set the identity, using the user id or, when there is none, the
 * device id. Until init runs, updateUserId does nothing. trackEvent builds each BranchEvent and
 * logs it through the context alone.
 */
package com.dorvodex.android.analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.dorvodex.android.analytics.behaviour.Event
import app.dispatch.DispatcherProvider
import io.branch.referral.Branch
import io.branch.referral.util.BranchEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import app.core.SettingsStore
import app.jobs.UserRepository

class BranchTracker(
    private val appPreferences: SettingsStore,
    private val context: Context,
    private val logger: AnalyticsLogger,
    private val applicationScope: CoroutineScope,
    private val dispatchers: DispatcherProvider,
    private val analytics: FirebaseAnalytics,
    private val userRepository: UserRepository
) {
    private var branch: Branch? = null

    companion object {
        const val TAG = "Branch"
    }

    fun init() {
        val branch = Branch.getAutoInstance(context)
        // This runs on the main dispatcher after init has returned, so the metadata is attached
        // later than the instance is stored.
        applicationScope.launch(dispatchers.main()) {
            val userId = userRepository.getUserId()
            branch.setRequestMetadata("\$firebase_user_id", userId ?: appPreferences.deviceId)
            // This suspends until the Firebase task finishes; a null instance id is sent as an
            // empty string.
            val fbIbsdLiveData = analytics.appInstanceId.await()
            branch.setRequestMetadata("\$firebase_app_instance_id", fbIbsdLiveData ?: "")
        }
        // The instance is stored here so that updateUserId can reach it. Before this line, that
        // method's safe call makes it do nothing.
        this.branch = branch
        initialiseUserId()
    }

    fun trackEvent(event: Event) = trackEvent(event.name, event.properties)

    fun trackEvent(event: String, properties: Map<String, String>) {
        logger.trackEvent(TAG, event, properties)
        val branchEvent = BranchEvent(event)
        applyProperties(branchEvent, properties)
        // Logging goes through the context and does not read the stored branch field.
        branchEvent.logEvent(context)
    }

    private fun applyProperties(
        event: BranchEvent,
        map: Map<String, String>
    ): BranchEvent {
        // Each map entry becomes one custom data property; an empty map adds none.
        map.entries.forEach { (key, value) ->
            event.addCustomDataProperty(key, value)
        }
        return event
    }

    private fun initialiseUserId() {
        applicationScope.launch(dispatchers.main()) {
            updateUserId(userRepository.getUserId())
        }
    }

    fun updateUserId(userId: String?) {
        // A null userId falls back to the device id, so an identity is always set once branch
        // exists.
        branch?.setIdentity(userId ?: appPreferences.deviceId)
    }
}
