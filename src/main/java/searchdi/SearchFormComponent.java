/*
 * Declares the single member-injection entry point this component offers, for SearchFormActivity.
 */
package searchdi;

import com.dorvodex.android.features.search.presentation.SearchFormActivity;

/**
 * Contract for injecting dependencies into a SearchFormActivity.
 */
public interface SearchFormComponent {
    void inject(SearchFormActivity searchFormActivity);
}
