/*
 * Subscribes the device to a Firebase Messaging topic named by the receiver string.
 */
package app.tracking

import com.google.firebase.messaging.FirebaseMessaging

/**
 * Subscribes this device to the push topic of this id: the user id once signed in, the device id
 * once signed out, so pushes addressed to either reach it.
 */
fun String.pushSubscription() {
    FirebaseMessaging.getInstance().subscribeToTopic(this)
}
