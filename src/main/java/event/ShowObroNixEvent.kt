/*
 * Analytics event carrying only the source page that it was raised from.
 */
package event

import com.dorvodex.android.ng.domain.SourcePage
import eventbus.AnalyticsEvent

data class ShowObroNixEvent(val sourcePage: SourcePage) : AnalyticsEvent
