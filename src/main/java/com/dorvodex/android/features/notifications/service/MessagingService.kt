/*
 * Handles Firebase Cloud Messaging callbacks. Received messages are only logged at debug level.
 * Each refreshed push token is rebroadcast in-process, so receivers registered for the new-token
 * action can pick it up.
 */
package com.dorvodex.android.features.notifications.service

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import logging.Logger

class MessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // A missing sender or notification body is logged as an empty string. The data payload is
        // logged only when it is non-empty.
        Logger.debug("From: %s", remoteMessage.from ?: "")
        if (remoteMessage.data.isNotEmpty()) {
            Logger.debug("Message data payload: %s", remoteMessage.data)
        }
        remoteMessage.notification?.let {
            Logger.debug(
                "Message Notification Body: %s",
                it.body ?: ""
            )
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Receivers must register for this exact action string and read the token from the "token"
        // extra.
        val intent = Intent("com.dorvodex.notifications.NEW_TOKEN_ACTION")
        intent.putExtra("token", token)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    companion object

}
