/*
 * Fetches the install referrer through the Install Referrer client once per install and passes
 * referrers starting with "fb" or "facebook" to a callback. A SharedPreferences flag,
 * is_referrer_updated, gates the request. The listener sets the flag after an OK or
 * FEATURE_NOT_SUPPORTED response. Other codes and connection failures leave it unset, so a later
 * call tries again. Exceptions are swallowed rather than passed to the caller.
 */
package app.referrer

import android.os.RemoteException
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.facebook.FacebookSdk

object InstallReferrerFetcher {
  @JvmStatic
  fun fetchReferrerIfNeeded(callback: ReferrerCallback) {
    // Once the flag is set, this does nothing.
    if (!hasReferrerBeenUpdated()) {
      requestReferrer(callback)
    }
  }

  private fun hasReferrerBeenUpdated(): Boolean {
    val preferences =
      FacebookSdk.getApplicationContext()
        .getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)

    return preferences.getBoolean("is_referrer_updated", false)
  }

  private fun requestReferrer(callback: ReferrerCallback) {
    val applicationContext = FacebookSdk.getApplicationContext()
    val referrerClient = InstallReferrerClient.newBuilder(applicationContext).build()
    val listener = ReferrerStateListener(referrerClient, callback)
    // A failure to start the connection is swallowed. The flag stays false, so the next call
    // retries.
    try {
      referrerClient.startConnection(listener)
    } catch (e: Exception) {
      return
    }
  }

  private fun setReferrerUpdated() {
    val preferences =
      FacebookSdk.getApplicationContext()
        .getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)

    preferences.edit().putBoolean("is_referrer_updated", true).apply()
  }

  private class ReferrerStateListener(
    val referrerClient: InstallReferrerClient,
    val callback: ReferrerCallback
  ) : InstallReferrerStateListener {
    override fun onInstallReferrerServiceDisconnected() {}

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
      // If CrashShieldHandler has flagged this listener as crashing, the listener returns without
      // doing any work.
      if (CrashShieldHandler.isObjectCrashing(this)) {
        return
      }
      // Any throwable in the handling below is reported to CrashShieldHandler instead of
      // propagating.
      try {
        // Codes other than OK and FEATURE_NOT_SUPPORTED leave the flag unset, but the connection
        // is still ended below.
        when (responseCode) {
          InstallReferrerClient.InstallReferrerResponse.OK -> {
            // A RemoteException here returns early. The flag is not set and endConnection is
            // skipped.
            val response =
              try {
                referrerClient.installReferrer
              } catch (e: RemoteException) {
                return
              }

            val referrer = response.installReferrer
            // For example, "fb123" reaches the callback and "utm_source=x" does not. The flag is
            // set in both cases, so a non-matching referrer is never requested again.
            if (referrer != null &&
              (referrer.startsWith("fb") || referrer.startsWith("facebook"))
            ) {
              callback.onReferrerReceived(referrer)
            }
            setReferrerUpdated()
          }
          // Setting the flag stops devices without the feature from being asked again.
          InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
            setReferrerUpdated()
          }
          else -> {}
        }
        // Runs after every handled response code. An exception from endConnection is ignored.
        try {
          referrerClient.endConnection()
        } catch (e: Exception) {
          return
        }
      } catch (throwable: Throwable) {
        CrashShieldHandler.handleThrowable(throwable, this)
        return
      }
    }
  }

  /**
   * Receives the raw referrer string, already filtered to the "fb" and "facebook" prefixes.
   */
  interface ReferrerCallback {
    fun onReferrerReceived(referrerValue: String)
  }
}
