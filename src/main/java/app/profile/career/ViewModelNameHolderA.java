/*
 * Holds a public, non-final static string naming a view model class; it is reassignable.
 */
package app.profile.career;

public abstract class ViewModelNameHolderA {
    public static String viewModelName = "com.dorvodex.android.features.myprofile.presentation.MyProfileViewModel";
}
