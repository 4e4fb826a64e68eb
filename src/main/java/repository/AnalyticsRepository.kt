/*
 * Declares one send method per Analytica event type. Each returns a Disposable for the send it
 * starts, which callers can hold or dispose like any RxJava subscription.
 */
package repository

import com.dorvodex.android.analytics.Analytica
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Sends Analytica's events; each call gives back the subscription of the send it starts.
 */
interface AnalyticsRepository {
    fun trackSearch(event: Analytica.SearchEvent): Disposable

    fun trackClick(event: Analytica.ClickEvent): Disposable

    fun trackSession(event: Analytica.SessionEvent): Disposable

    fun trackImpression(event: Analytica.ImpressionEvent): Disposable

    fun trackSalaryGraphImpression(event: Analytica.SalaryGraphImpressionEvent): Disposable
}
