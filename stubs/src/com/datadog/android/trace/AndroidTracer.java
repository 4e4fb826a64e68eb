// Stands in for the Datadog SDK's tracer (com.datadog.android.trace.AndroidTracer): the OpenTracing no-op tracer with the tags it was given.
package com.datadog.android.trace;

import io.opentracing.noop.NoopTracerFactory;
import io.opentracing.Scope;
import io.opentracing.ScopeManager;
import io.opentracing.Span;
import io.opentracing.SpanContext;
import io.opentracing.Tracer;
import io.opentracing.propagation.Format;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AndroidTracer implements Tracer {
    private final Tracer delegate = NoopTracerFactory.create();
    public final Map<String, String> tags;
    public final boolean bundleWithRum;

    AndroidTracer(Map<String, String> tags, boolean bundleWithRum) {
        this.tags = tags;
        this.bundleWithRum = bundleWithRum;
    }

    @Override
    public ScopeManager scopeManager() {
        return delegate.scopeManager();
    }

    @Override
    public Span activeSpan() {
        return delegate.activeSpan();
    }

    @Override
    public Scope activateSpan(Span span) {
        return delegate.activateSpan(span);
    }

    @Override
    public SpanBuilder buildSpan(String operationName) {
        return delegate.buildSpan(operationName);
    }

    @Override
    public <C> void inject(SpanContext spanContext, Format<C> format, C carrier) {
        // The OpenTracing no-op tracer writes nothing into the carrier, so outgoing requests carry
        // no trace context, and extract gives back a context with no trace in it.
        delegate.inject(spanContext, format, carrier);
    }

    @Override
    public <C> SpanContext extract(Format<C> format, C carrier) {
        return delegate.extract(format, carrier);
    }

    @Override
    public void close() {
        delegate.close();
    }

    public static final class Builder {
        private final Map<String, String> tags = new LinkedHashMap<>();
        private boolean bundleWithRum;

        public Builder addTag(String key, String value) {
            tags.put(key, value);
            return this;
        }

        public Builder setBundleWithRumEnabled(boolean enabled) {
            bundleWithRum = enabled;
            return this;
        }

        public AndroidTracer build() {
            return new AndroidTracer(new LinkedHashMap<>(tags), bundleWithRum);
        }
    }
}
