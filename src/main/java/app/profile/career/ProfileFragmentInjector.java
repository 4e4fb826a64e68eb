/*
 * Declares one method that takes a MyProfileFragment to inject into.
 */
package app.profile.career;

import com.dorvodex.android.features.myprofile.presentation.MyProfileFragment;

public interface ProfileFragmentInjector {
    void inject(MyProfileFragment target);
}
