// Stands in for the Datadog SDK's trace configuration (com.datadog.android.trace.TraceConfiguration): it only holds its values.
package com.datadog.android.trace;

public final class TraceConfiguration {
    public final boolean networkInfoEnabled;

    TraceConfiguration(boolean networkInfoEnabled) {
        this.networkInfoEnabled = networkInfoEnabled;
    }

    public static final class Builder {
        private boolean networkInfoEnabled = true;

        public Builder networkInfoEnabled(boolean enabled) {
            networkInfoEnabled = enabled;
            return this;
        }

        public TraceConfiguration build() {
            return new TraceConfiguration(networkInfoEnabled);
        }
    }
}
