/*
 * Forwards a received broadcast to the other receivers in this app's package that answer the
 * install-referrer action. It asks the package manager for every receiver of that action, drops
 * itself and any receiver from another package, then creates each remaining class by reflection
 * and calls its onReceive with the same context and intent. A failure in one relay is logged and
 * does not stop the others.
 */
package com.dorvodex.android.analytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import logging.Logger

class JoraInstallListener : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent is dropped, so nothing is relayed.
        if (intent != null) onReceiveIntent(context, intent)
    }

    private fun onReceiveIntent(context: Context, intent: Intent) {
        Logger.i("Broadcast received.")

        val installReferrerIntent = Intent("com.android.vending.INSTALL_REFERRER")
        val sourcePackage = context.packageName
        // The result includes this receiver too, which is why the filter below removes it by class
        // name.
        val receivers = context.packageManager.queryBroadcastReceivers(installReferrerIntent, 0)

        // Relay to every other install referrer receiver of this package
        receivers
            .filter { it.isNotMe() && it.isInSamePackage(sourcePackage) }
            .onEach { relayBroadcast(it, context, intent) }
    }

    private fun relayBroadcast(it: ResolveInfo, context: Context, intent: Intent) {
        Logger.i("Relay intent to ${it.activityInfo.name}")

        try {
            // The receiver class needs a public no-argument constructor; a missing class or
            // constructor ends up in the catch below.
            val receiver: BroadcastReceiver = Class.forName(it.activityInfo.name).newInstance() as BroadcastReceiver
            receiver.onReceive(context, intent)
        } catch (e: Exception) {
            Logger.d(exception = e, message = "Error on relay to ${it.activityInfo.name}: \n$e")
            val message = ""
            if (message.isBlank()) Logger.d(exception = e, message = null) else Logger.d(exception = e, message = message)
        }
    }

    private fun ResolveInfo.isNotMe(): Boolean = activityInfo.name != JoraInstallListener::class.java.name

    private fun ResolveInfo.isInSamePackage(parentPackage: String): Boolean = activityInfo.packageName == parentPackage
}
