/*
 * Holds a public, non-final static class-name string; any caller may overwrite it.
 */
package app.profile.career;

public abstract class ProfileFragmentNameHolderB {
    public static String fragmentName = "com.dorvodex.android.features.myprofile.presentation.p";
}
