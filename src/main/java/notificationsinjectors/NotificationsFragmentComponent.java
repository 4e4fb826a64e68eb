/*
 * Dependency-injection contract that fills a NotificationsFragment's injected members.
 */
package notificationsinjectors;

import com.dorvodex.android.presentation.myprofile.notifications.NotificationsFragment;

/**
 * Contract for injecting dependencies into a NotificationsFragment.
 */
public interface NotificationsFragmentComponent {
    /**
     * Sets the dependencies on the passed fragment.
     */
    void injectNotificationsFragment(NotificationsFragment notificationsFragment);
}
