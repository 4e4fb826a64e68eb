/*
 * Declares one method that takes a ViewProfileFragment to inject into.
 */
package app.profile.career;

import com.dorvodex.android.features.myprofile.presentation.ViewProfileFragment;

public interface ViewProfileInjector {
    void inject(ViewProfileFragment target);
}
