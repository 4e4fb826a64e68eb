/*
 * Turns a request for the auth interim screen into a saved configuration. The request's reason
 * picks which Screen to show and which title and message strings to use. Its full-screen flag
 * picks between a full-screen layout and a dialog. The secondary constructor wraps its arguments
 * in a RequestAuthInterimEvent and passes through the event constructor, so both paths share one
 * mapping. The config and every display mode are both Parcelable and Serializable.
 */
package com.dorvodex.android.features.auth.presentation

import android.os.Parcelable
import androidx.annotation.StringRes
import home.auth.RequestAuthInterimEvent
import com.dorvodex.android.R
import com.dorvodex.android.ng.domain.Screen
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class AuthInterimConfig(
    val screen: Screen,
    val fromScreen: Screen,
    val displayMode: DisplayMode,
) : Parcelable {

    /**
     * SocialSignIn, SignIn and SignUp all share the AuthInterimProfile screen. Because this when
     * is an expression with no else branch, adding a new AuthReason will not compile until it is
     * mapped here and in DisplayMode.create.
     */
    constructor(requestEvent: RequestAuthInterimEvent) : this(
        screen = when (requestEvent.reason) {
            RequestAuthInterimEvent.AuthReason.SaveAlert -> Screen.AuthInterimSaveAlert
            RequestAuthInterimEvent.AuthReason.SaveJob -> Screen.AuthInterimSaveJob
            RequestAuthInterimEvent.AuthReason.ApplyForJob -> Screen.AuthInterimApplyForJob
            RequestAuthInterimEvent.AuthReason.SocialSignIn,
            RequestAuthInterimEvent.AuthReason.SignIn,
            RequestAuthInterimEvent.AuthReason.SignUp -> Screen.AuthInterimProfile
        },
        fromScreen = requestEvent.from,
        displayMode = DisplayMode.create(requestEvent.isFullScreen, requestEvent.reason),
    )

    /**
     * Builds a RequestAuthInterimEvent and delegates to the event constructor, so the
     * reason-to-screen and display-mode choices live in one place.
     */
    constructor(fromScreen: Screen, reason: RequestAuthInterimEvent.AuthReason, isFullScreen: Boolean) : this(
        requestEvent = RequestAuthInterimEvent(fromScreen, reason, isFullScreen)
    )

    @Serializable
    sealed class DisplayMode : Parcelable {

        @get:StringRes
        abstract val titleId: Int

        @get:StringRes
        abstract val messageId: Int

        companion object {
            /**
             * For example, SaveAlert with isFullScreen false gives a Dialog with the save-alert
             * strings and the back label. SaveAlert with isFullScreen true gives a Fullscreen with
             * the same strings and no back label.
             */
            fun create(isFullScreen: Boolean, reason: RequestAuthInterimEvent.AuthReason): DisplayMode {
                val titleId: Int
                val messageId: Int
                // Only SaveAlert sets a close label. All other reasons leave it null, and only the
                // Dialog branch keeps it.
                val closeLabelId: Int?
                when (reason) {
                    RequestAuthInterimEvent.AuthReason.SaveAlert -> {
                        titleId = R.string.auth_interim_save_alert_title
                        messageId = R.string.auth_interim_save_alert_message
                        closeLabelId = R.string.auth_interim_back_label
                    }
                    RequestAuthInterimEvent.AuthReason.SaveJob -> {
                        titleId = R.string.auth_interim_save_job_title
                        messageId = R.string.auth_interim_save_job_message
                        closeLabelId = null
                    }
                    RequestAuthInterimEvent.AuthReason.ApplyForJob -> {
                        titleId = R.string.auth_interim_apply_job_title
                        messageId = R.string.auth_interim_apply_job_message
                        closeLabelId = null
                    }
                    RequestAuthInterimEvent.AuthReason.SocialSignIn,
                    RequestAuthInterimEvent.AuthReason.SignIn,
                    RequestAuthInterimEvent.AuthReason.SignUp -> {
                        titleId = R.string.auth_interim_access_profile_title
                        messageId = R.string.auth_interim_access_profile_message
                        closeLabelId = null
                    }
                }

                return if (isFullScreen) {
                    DisplayMode.Fullscreen(titleId, messageId)
                } else {
                    DisplayMode.Dialog(titleId, messageId, closeLabelId)
                }
            }
        }

        // Has no close label, so any label chosen for the reason is dropped in full-screen mode.
        @Serializable
        @Parcelize
        data class Fullscreen(
            @StringRes override val titleId: Int,
            @StringRes override val messageId: Int,
        ) : DisplayMode()

        @Serializable
        @Parcelize
        data class Dialog(
            @StringRes override val titleId: Int,
            @StringRes override val messageId: Int,
            @StringRes val closeLabelId: Int?,
        ) : DisplayMode()
    }
}
