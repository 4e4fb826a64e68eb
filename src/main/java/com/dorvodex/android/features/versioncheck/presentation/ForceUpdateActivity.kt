/*
 * A blocking screen that sends the user to the store listing to update the app. onCreate records a
 * screen view and shows a title, a message and one button. The button records the tap, marks an
 * update as pending through AppUpdateHelper, then opens the listing. createIntent starts the
 * screen in a new task.
 */
package com.dorvodex.android.features.versioncheck.presentation

import analytics.ForceUpdateAnalytics
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.versioncheck.update.AppUpdateHelper
import com.dorvodex.android.R
import theme.AppTheme

/**
 * Shown when this app version is no longer supported: the only way on is the store listing.
 * Back is not handled, so the screen cannot be left for the app behind it.
 */
class ForceUpdateActivity : ForceUpdateActivityBase() {

    /**
     * onCreate reads this at once, so it must be assigned before then, or the lateinit access
     * throws.
     */
    lateinit var analytics: ForceUpdateAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.trackScreenView()
        setContent {
            AppTheme {
                Column(
                    modifier = Modifier.fillMaxSize().padding(24.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(stringResource(R.string.force_update_title), style = MaterialTheme.typography.h6)
                    Text(stringResource(R.string.force_update_message), modifier = Modifier.padding(vertical = 16.dp))
                    Button(onClick = ::openStore) {
                        Text(stringResource(R.string.force_update_button))
                    }
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Sends the task to the background instead of finishing, so returning to the app shows
        // this screen again.
        moveTaskToBack(true)
    }

    private fun openStore() {
        analytics.trackOpenStore()
        // Marked before the store is opened, so the pending mark is set whichever listing opens.
        AppUpdateHelper.markPending(this)
        try {
            // Tries the store app first. If no activity handles that link, it falls back to the
            // web listing with the same package id.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, ForceUpdateActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
