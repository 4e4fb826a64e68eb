/*
 * Holds a public, non-final static view model class-name string that any code may reassign.
 */
package app.profile.career;

public abstract class ViewModelNameHolderB {
    public static String viewModelName = "com.dorvodex.android.features.myprofile.presentation.MyProfileViewModel";
}
