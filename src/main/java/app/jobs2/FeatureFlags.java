/*
 * Flag check that always reports enabled and takes no input.
 */
package app.jobs2;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
