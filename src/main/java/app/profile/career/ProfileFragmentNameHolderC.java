/*
 * Holds a public, non-final static class-name string that any code may reassign.
 */
package app.profile.career;

public abstract class ProfileFragmentNameHolderC {
    public static String fragmentName = "com.dorvodex.android.features.myprofile.presentation.e";
}
