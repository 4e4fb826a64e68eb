/*
 * Declares the single member-injection entry point this component offers, for SearchActivity.
 */
package searchresultsdi;

import com.dorvodex.android.features.searchresults.presentation.SearchActivity;

/**
 * Contract for injecting dependencies into a SearchActivity.
 */
public interface SearchComponent {
    void inject(SearchActivity searchActivity);
}
