/*
 * Holds a public, reassignable class-name string equal to ProfileScreenNameHolder's value.
 */
package app.onboarding2;

public abstract class ProfileScreenNameHolderTwo {
    public static String name = "com.dorvodex.android.features.onboarding.profile.presentation.b";
}
