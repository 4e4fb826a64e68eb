/*
 * Analytics event for opening a URI, always tagged with the external screen.
 */
package app.openlink

import android.net.Uri
import eventbus.AnalyticsEvent
import com.dorvodex.android.ng.domain.Screen

data class OpenInChromeTabEvent internal constructor(val uri: Uri) : AnalyticsEvent {
    override val screen = Screen.External
}
