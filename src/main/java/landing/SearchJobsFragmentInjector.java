/*
 * A single inject method, which takes the fragment and returns nothing.
 */
package landing;

import com.dorvodex.android.features.home.presentation.SearchJobsFragment;

/**
 * Contract for injecting dependencies into a SearchJobsFragment.
 */
public interface SearchJobsFragmentInjector {
    void inject(SearchJobsFragment searchJobsFragment);
}
