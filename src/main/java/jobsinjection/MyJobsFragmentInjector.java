/*
 * One method: inject receives the fragment and returns nothing, so it acts on that instance.
 */
package jobsinjection;

import com.dorvodex.android.features.myjobs.presentation.MyJobsFragment;

/**
 * Contract for injecting dependencies into a MyJobsFragment.
 */
public interface MyJobsFragmentInjector {
    void inject(MyJobsFragment myJobsFragment);
}
