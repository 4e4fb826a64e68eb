/*
 * Declares one method that fills in a ProfileOnboardingActivity's injected members.
 */
package app.onboarding2;

import com.dorvodex.android.features.onboarding.profile.presentation.ProfileOnboardingActivity;

public interface ProfileOnboardingActivityInjector {
    void inject(ProfileOnboardingActivity profileOnboardingActivity);
}
