/*
 * Reads the current AnalyticsSession from the companion on every call and keeps no copy of its
 * own.
 */
package app.di2;

import com.dorvodex.android.analytics.AnalyticsSession;

public final class AnalyticsSessionHolder {
    public final AnalyticsSession getSession() {
        return AnalyticsSession.Companion.getCurrent();
    }
}
