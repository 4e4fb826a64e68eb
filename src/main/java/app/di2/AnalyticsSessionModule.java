/*
 * Provides whatever session the holder reports as current when this provider runs. A null session
 * raises NullPointerException.
 */
package app.di2;

import com.dorvodex.android.analytics.AnalyticsSession;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AnalyticsSessionModule implements Factory {
    public static AnalyticsSession provideAnalyticsSession(AnalyticsSessionHolder holder) {
        return (AnalyticsSession) Preconditions.checkNotNullFromProvides(holder.getSession());
    }
}
