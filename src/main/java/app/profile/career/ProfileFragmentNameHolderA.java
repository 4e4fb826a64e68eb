/*
 * Holds a public, non-final static class-name string that any code may reassign.
 */
package app.profile.career;

public abstract class ProfileFragmentNameHolderA {
    public static String fragmentName = "com.dorvodex.android.features.myprofile.presentation.p";
}
