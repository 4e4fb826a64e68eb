// Stands in for the Datadog SDK's trace feature (com.datadog.android.trace.Trace): enabling it records nothing.
package com.datadog.android.trace;

public final class Trace {
    private static TraceConfiguration configuration;

    private Trace() {
    }

    public static synchronized void enable(TraceConfiguration traceConfiguration) {
        configuration = traceConfiguration;
    }
}
