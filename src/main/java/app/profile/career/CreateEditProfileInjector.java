/*
 * Declares one method that takes a CreateEditProfileActivity to inject into.
 */
package app.profile.career;

import com.dorvodex.android.features.myprofile.presentation.CreateEditProfileActivity;

public interface CreateEditProfileInjector {
    void inject(CreateEditProfileActivity target);
}
