/*
 * Lets a component set an InAppMessagingActivity's in-app message observer; the activity component
 * reuses it for its other screens.
 */
package activityinjectors;

import com.dorvodex.android.presentation.activities.InAppMessagingActivity;

/**
 * Contract for injecting dependencies into an InAppMessagingActivity.
 */
public interface ActivityComponent {
    void injectInAppMessagingActivity(InAppMessagingActivity inAppMessagingActivity);
}
