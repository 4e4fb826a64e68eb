/*
 * Holds a public, reassignable class-name string equal to RouteNameHolderTwo's value.
 */
package app.onboarding2;

public abstract class RouteNameHolder {
    public static String name = "com.dorvodex.android.features.onboarding.profile.presentation.r";
}
