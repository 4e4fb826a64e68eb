/*
 * Dependency-injection contract that fills an OnBoardingActivity's injected members.
 */
package onboardinginjection;

import com.dorvodex.android.features.onboarding.presentation.OnBoardingActivity;

/**
 * Contract for injecting dependencies into an OnBoardingActivity.
 */
public interface OnBoardingActivityInjector {
    /**
     * Sets the dependencies on the given activity.
     */
    void inject(OnBoardingActivity onBoardingActivity);
}
