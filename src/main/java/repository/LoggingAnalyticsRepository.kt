/*
 * Implements the analytics contract by handing every event to AnalyticsLogger under Analytica's
 * tag, with a fixed name for each event type.
 */
package repository

import com.dorvodex.android.analytics.Analytica
import com.dorvodex.android.analytics.AnalyticsLogger
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Analytica's events go to the app's analytics logger: the code names no service that receives
 * them (TrackingService has no calls). Each send is done when it returns.
 */
class LoggingAnalyticsRepository(private val logger: AnalyticsLogger) : AnalyticsRepository {
    override fun trackSearch(event: Analytica.SearchEvent) = send("search", event)

    override fun trackClick(event: Analytica.ClickEvent) = send("click", event)

    override fun trackSession(event: Analytica.SessionEvent) = send("session", event)

    override fun trackImpression(event: Analytica.ImpressionEvent) = send("impression", event)

    override fun trackSalaryGraphImpression(event: Analytica.SalaryGraphImpressionEvent) =
        send("salary_graph_impression", event)

    /**
     * The logger call runs synchronously, so the returned Disposable is already disposed.
     * isDisposed reads true at once, and disposing it later does nothing.
     */
    private fun send(name: String, event: Any): Disposable {
        logger.trackEvent(Analytica.TAG, name, event)
        return Disposable.disposed()
    }
}
