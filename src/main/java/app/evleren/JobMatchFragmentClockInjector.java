/*
 * Stores the given Clock directly in the fragment's clock field, so the fragment reads time from
 * that Clock.
 */
package app.evleren;

import com.dorvodex.android.features.evleren.presentation.JobMatchFragment;

import java.time.Clock;

public abstract class JobMatchFragmentClockInjector {
    public static void injectClock(JobMatchFragment fragment, Clock clock) {
        fragment.clock = clock;
    }
}
