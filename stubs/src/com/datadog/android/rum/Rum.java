// Stands in for the Datadog SDK's RUM feature (com.datadog.android.rum.Rum): enabling it records nothing.
package com.datadog.android.rum;

public final class Rum {
    private static RumConfiguration configuration;

    private Rum() {
    }

    public static synchronized void enable(RumConfiguration rumConfiguration) {
        configuration = rumConfiguration;
    }
}
