/*
 * Builds the request body for updating a device's push registration. The secondary constructor
 * copies a NotificationsConfig into the nested Data/Attributes structure, so callers pass one
 * config instead of building the nesting themselves.
 */
package com.dorvodex.android.features.notifications.data.network

import app.notifications.NotificationsConfig

data class UpdateDeviceBody(
    val data: Data
) {

    /**
     * The type is always the fixed string "Android", and the config's isPNPermissionGranted flag
     * is sent as notificationsAuthorized. The three *Enabled flags are copied under the same
     * names.
     */
    constructor(config: NotificationsConfig) : this(
        data = UpdateDeviceBody.Data(
            type = "Android",
            UpdateDeviceBody.Data.Attributes(
                userId = config.userId,
                pushToken = config.pushToken,

                savedSearchesEnabled = config.savedSearchesEnabled,
                matchedJobEnabled = config.matchedJobEnabled,
                freshJobEnabled = config.freshJobEnabled,

                notificationsAuthorized = config.isPNPermissionGranted
            )
        )
    )

    data class Data(
        val type: String,
        val attributes: Attributes
    ) {
        data class Attributes(
            val userId: String,
            val pushToken: String,

            val savedSearchesEnabled: Boolean,
            val matchedJobEnabled: Boolean,
            val freshJobEnabled: Boolean,

            val notificationsAuthorized: Boolean
        )
    }

}
