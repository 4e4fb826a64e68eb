/*
 * Implemented by the activity component, which gives the country selector only its in-app message
 * observer.
 */
package app.countryselector;

import com.dorvodex.android.features.countryselector.presentation.CountrySelectorActivity;

/**
 * Contract for injecting dependencies into a CountrySelectorActivity.
 */
public interface CountrySelectorComponent {
    void inject(CountrySelectorActivity countrySelectorActivity);
}
