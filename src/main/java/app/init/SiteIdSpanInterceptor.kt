package app.init

import app.core.SettingsStore
import app.http.Request
import app.http.Response
import app.tracing.sampling.SpanInterceptor
import app.tracing.span.TraceSpan

/**
 * Adds the current site id to each span when it finishes.
 */
class SiteIdSpanInterceptor(private val appPreferences: SettingsStore) : SpanInterceptor {

    override fun onSpanFinished(
        request: Request,
        span: TraceSpan,
        response: Response?,
        throwable: Throwable?
    ) {
        // The site id is read when the span finishes, so it reflects the setting at that moment
        // and not at the start.
        span.setTag("siteId", appPreferences.siteId)
    }

}
