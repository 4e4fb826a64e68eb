/*
 * Analytics event carrying the request code, result code and optional intent of an activity
 * result.
 */
package activityresult

import android.content.Intent
import eventbus.AnalyticsEvent

data class ActivityResultEvent(
    val requestCode: Int,
    val resultCode: Int,
    val data: Intent?,
) : AnalyticsEvent
