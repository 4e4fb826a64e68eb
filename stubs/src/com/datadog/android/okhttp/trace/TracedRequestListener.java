// Stands in for the Datadog SDK's traced request listener (com.datadog.android.okhttp.trace.TracedRequestListener).
package com.datadog.android.okhttp.trace;

import io.opentracing.Span;
import okhttp3.Request;
import okhttp3.Response;

public interface TracedRequestListener {
    void onRequestIntercepted(Request request, Span span, Response response, Throwable throwable);
}
