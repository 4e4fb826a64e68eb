/*
 * Injection contract; calling inject fills the injectable members of the given
 * ForceUpdateActivity.
 */
package versioncheckdi;

import com.dorvodex.android.features.versioncheck.presentation.ForceUpdateActivity;

/**
 * Contract for injecting dependencies into a ForceUpdateActivity.
 */
public interface ForceUpdateComponent {
    void inject(ForceUpdateActivity forceUpdateActivity);
}
