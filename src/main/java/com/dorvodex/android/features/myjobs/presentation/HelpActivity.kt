/*
 * Activity that shows the Compose statuses screen under the app theme, and finishes itself when
 * that screen is closed.
 */
package com.dorvodex.android.features.myjobs.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.dorvodex.android.presentation.activities.InAppMessagingActivity
import myjobs.screen.StatusesScreen
import theme.appTheme

class HelpActivity : InAppMessagingActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            appTheme {
                StatusesScreen(
                    onClose = { finish() }
                )
            }
        }
    }

    companion object {
        /**
         * Builds an explicit intent with no extras, so a caller needs only a context to start this
         * screen.
         */
        fun createIntent(context: Context): Intent = Intent(context, HelpActivity::class.java)
    }
}
