/*
 * Declares one method that fills in a JobMatchFragment's injected members.
 */
package app.evleren;

import com.dorvodex.android.features.evleren.presentation.JobMatchFragment;

public interface JobMatchFragmentMembersInjector {
    void inject(JobMatchFragment jobMatchFragment);
}
