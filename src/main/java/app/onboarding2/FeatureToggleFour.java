/*
 * Reports this toggle as on, because isEnabled returns true every time.
 */
package app.onboarding2;

public abstract class FeatureToggleFour {
    public static boolean isEnabled() {
        return true;
    }
}
