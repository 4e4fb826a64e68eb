/*
 * Keeps the server's record of this device's push settings in step with the current push token and
 * the stored preference flags. A token comes in by local broadcast, or is requested from Firebase
 * Messaging when none is held, and each new non-empty token leads to syncDevice. syncDevice builds
 * a NotificationsConfig from the settings store, the token and the notification permission, and
 * sends it only when it differs from the last config the server accepted. pendingUpdate and
 * pendingTokenSync track running requests, and both are disposed when the whole app stops. The
 * preference setters only write the store, so syncDevice must be called afterwards to send their
 * changes.
 */
package notifications

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessaging
import com.dorvodex.android.features.notifications.data.network.DeviceService
import com.dorvodex.android.features.notifications.data.network.UpdateDeviceBody
import app.core.SettingsStore
import app.notifications.NotificationsConfig
import mi.afterTask
import mi.taskNotSuccessful
import qi.RxSchedulers
import logging.Logger

class PushTokenManager(
    private val appPreferences: SettingsStore,
    private val application: Application,
    private val deviceService: DeviceService,
) {

    /**
     * Non-null while a device update runs; syncDevice returns at once meanwhile, so a change made
     * then is dropped, not queued, until syncDevice is called again.
     */
    private var pendingUpdate: Disposable? = null
    /**
     * Holds the running token lookup; cleared by doFinally or when the app stops.
     */
    private var pendingTokenSync: Disposable? = null

    /**
     * Empty means no token yet, and syncDevice then fetches one instead of sending.
     */
    private var token: String = ""
    /**
     * Set only when an update completes, so after a failed send the next syncDevice call with the
     * same values tries again.
     */
    private var lastSentDevice: NotificationsConfig? = null

    init {
        registerTokenReceiver()
        registerLifecycleObserver()
    }

    fun registerTokenReceiver() {
        LocalBroadcastManager.getInstance(application).registerReceiver(
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // A missing extra becomes an empty string, which updateToken ignores.
                    val newToken = intent.extras?.getString("token").orEmpty()
                    updateToken(newToken)
                }
            },
            IntentFilter("com.dorvodex.notifications.NEW_TOKEN_ACTION")
        )
    }

    private fun registerLifecycleObserver() {
        // Drop any in-flight work once the app goes to the background
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_STOP) {
                    // This ON_STOP comes from the process lifecycle, so it fires when the whole
                    // app leaves the foreground. Nulling both fields lets the next syncDevice
                    // start fresh.
                    pendingUpdate?.dispose()
                    pendingUpdate = null
                    pendingTokenSync?.dispose()
                    pendingTokenSync = null
                }
            })
    }

    private fun updateToken(newToken: String) {
        // A repeated broadcast of the same token sends nothing.
        if (newToken != token && newToken.isNotEmpty()) {
            token = newToken
            syncDevice()
        }
    }

    private fun fetchFcmToken() {
        // A fetched token goes to updateToken, which calls syncDevice again. The token is then
        // non-empty, so that second call builds and sends the config.
        pendingTokenSync = FirebaseMessaging.getInstance().token.let {
            if (it.isSuccessful) Single.fromCallable(afterTask(it))
            else Single.create(taskNotSuccessful(it))
        }
            .doOnSuccess { updateToken(it) }
            .doFinally { pendingTokenSync = null }
            // A token that cannot be had (no Play services, offline) leaves the device unsynced
            // until the next token arrives, without failing the app.
            .subscribe({}, { Logger.log(it, "Push token not available") })
    }


    /**
     * Reports the user's system setting for this app, which is separate from the stored flags.
     */
    fun areSystemNotificationsEnabled(): Boolean =
        NotificationManagerCompat.from(application).areNotificationsEnabled()

    fun isAlertsEnabled(): Boolean = appPreferences.obroNixPushEnabled

    fun isMarketingEnabled(): Boolean = appPreferences.matchesPushEnabled

    fun isDigestEnabled(): Boolean = appPreferences.savedSearchPushEnabled

    /**
     * Only writes the store; the server sees the change after the next syncDevice call.
     */
    fun setAlertsEnabled(value: Boolean) {
        appPreferences.obroNixPushEnabled = value
    }

    fun setMarketingEnabled(value: Boolean) {
        appPreferences.matchesPushEnabled = value
    }

    fun setDigestEnabled(value: Boolean) {
        appPreferences.savedSearchPushEnabled = value
    }

    /**
     * With no token, the first call only starts a fetch and sends nothing.
     */
    fun syncDevice() {
        if (pendingUpdate != null) return
        if (token.isEmpty()) {
            fetchFcmToken()
            return
        }
        // Below API 33 there is no runtime notification permission, so the config reports it as
        // granted.
        val config = NotificationsConfig(
            siteId = appPreferences.siteId,
            deviceId = appPreferences.deviceId,
            userId = appPreferences.user.userId,
            pushToken = token,
            savedSearchesEnabled = appPreferences.savedSearchPushEnabled,
            freshJobEnabled = appPreferences.obroNixPushEnabled,
            matchedJobEnabled = appPreferences.matchesPushEnabled,
            isPNPermissionGranted =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ContextCompat.checkSelfPermission(
                application.applicationContext,
                android.Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED else true,
        )
        // Skips the network call when the config equals the last accepted one.
        if (config == lastSentDevice) {
            return
        }
        sendDeviceUpdate(config)
    }

    private fun sendDeviceUpdate(config: NotificationsConfig) {
        // On failure the error is only logged, and lastSentDevice keeps its old value.
        pendingUpdate = RxSchedulers.applySchedulers(
            deviceService.updateDevice(
                config.deviceId,
                config.siteId,
                UpdateDeviceBody(config)
            )
        ).doOnComplete {
            lastSentDevice = config
        }.doFinally {
            pendingUpdate = null
        }.subscribe({}, { Logger.log(it, "Device update failed") })
    }
}
