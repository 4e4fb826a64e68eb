/*
 * Analytics event carrying only the source page that a profile was opened from.
 */
package event

import com.dorvodex.android.ng.domain.SourcePage
import eventbus.AnalyticsEvent

data class OpenProfileEvent(val sourcePage: SourcePage) : AnalyticsEvent
