/*
 * Static setter that assigns the given UserRepository to the activity's public userRepository
 * field, replacing any earlier value.
 */
package app.profile.career;

import app.jobs.UserRepository;

import com.dorvodex.android.features.myprofile.presentation.CreateEditProfileActivity;

public abstract class CreateEditProfileSetters {
    public static void setNavigator(CreateEditProfileActivity target, UserRepository value) {
        target.userRepository = value;
    }
}
