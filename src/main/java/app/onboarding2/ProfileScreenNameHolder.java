/*
 * Holds a public, reassignable class-name string equal to ProfileScreenNameHolderTwo's value.
 */
package app.onboarding2;

public abstract class ProfileScreenNameHolder {
    public static String name = "com.dorvodex.android.features.onboarding.profile.presentation.b";
}
