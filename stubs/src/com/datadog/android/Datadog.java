// Stands in for the Datadog SDK (com.datadog.android.Datadog): it remembers that it was initialized and sends nothing.
package com.datadog.android;

import android.content.Context;
import com.datadog.android.core.configuration.Configuration;
import com.datadog.android.privacy.TrackingConsent;

public final class Datadog {
    private static boolean initialized;
    private static String userId;

    private Datadog() {
    }

    /**
     * All three arguments are ignored here, while the Datadog SDK applies the configuration and
     * uploads nothing until tracking consent is granted.
     */
    public static synchronized void initialize(Context context, Configuration configuration, TrackingConsent consent) {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void setUserInfo(String id) {
        userId = id;
    }
}
