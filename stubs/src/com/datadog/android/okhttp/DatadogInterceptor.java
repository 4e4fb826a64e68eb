// Stands in for the Datadog SDK's OkHttp interceptor (com.datadog.android.okhttp.DatadogInterceptor): it passes every request on unchanged.
package com.datadog.android.okhttp;

import com.datadog.android.okhttp.trace.TracedRequestListener;
import java.io.IOException;
import java.util.List;
import okhttp3.Interceptor;
import okhttp3.Response;

public final class DatadogInterceptor implements Interceptor {
    public final List<String> tracedHosts;
    public final TracedRequestListener tracedRequestListener;

    DatadogInterceptor(List<String> tracedHosts, TracedRequestListener tracedRequestListener) {
        this.tracedHosts = tracedHosts;
        this.tracedRequestListener = tracedRequestListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The traced hosts and the listener are never used here: no tracing headers are added and
        // onRequestIntercepted is never called, while Datadog's interceptor traces requests to
        // those hosts and reports each one to the listener with its span.
        return chain.proceed(chain.request());
    }

    public static final class Builder {
        private final List<String> tracedHosts;
        private TracedRequestListener tracedRequestListener;

        public Builder(List<String> tracedHosts) {
            this.tracedHosts = tracedHosts;
        }

        public Builder setTracedRequestListener(TracedRequestListener listener) {
            tracedRequestListener = listener;
            return this;
        }

        public DatadogInterceptor build() {
            return new DatadogInterceptor(tracedHosts, tracedRequestListener);
        }
    }
}
