/*
 * Implemented by the activity component, which sets the navigation screen's bus, deep link
 * resolver and trackers.
 */
package activityinjectors;

import com.dorvodex.android.presentation.activities.NavigationActivity;

/**
 * Contract for injecting dependencies into a NavigationActivity.
 */
public interface NavigationActivityComponent {
    void injectNavigationActivity(NavigationActivity navigationActivity);
}
