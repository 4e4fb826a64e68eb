/*
 * Adds the current site id from SettingsStore as a siteId tag to the span of each traced OkHttp
 * request. The tag is set whether or not a response or throwable is present.
 */
package app.init

import app.core.SettingsStore
import com.datadog.android.okhttp.trace.TracedRequestListener
import io.opentracing.Span
import okhttp3.Request
import okhttp3.Response

class SiteIdSpanInterceptor(private val appPreferences: SettingsStore) : TracedRequestListener {

    override fun onRequestIntercepted(
        request: Request,
        span: Span,
        response: Response?,
        throwable: Throwable?
    ) {
        span.setTag("siteId", appPreferences.siteId)
    }

}
