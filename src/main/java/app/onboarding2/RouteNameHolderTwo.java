/*
 * Holds a public, reassignable class-name string equal to RouteNameHolder's value.
 */
package app.onboarding2;

public abstract class RouteNameHolderTwo {
    public static String name = "com.dorvodex.android.features.onboarding.profile.presentation.r";
}
