/*
 * Trace listener whose error callback ignores every request, span, response and error.
 */
package app.tracing.sampling

import http.Request
import http.Response
import tracing.Span

class NoOpTraceListener : TraceListener {
    override fun onError(request: Request, span: Span, response: Response?, throwable: Throwable?) {}
}
