/*
 * Static setters that write a BrowserLauncher into the fragment's chromeTabManager field and a
 * UserRepository into its userRepository field, each overwriting the stored reference without any
 * check.
 */
package app.profile.career;

import app.browser2.BrowserLauncher;
import app.jobs.UserRepository;

import com.dorvodex.android.features.myprofile.presentation.MyProfileFragment;

public abstract class ProfileFragmentSetters {
    public static void setRouter(MyProfileFragment target, BrowserLauncher value) {
        target.chromeTabManager = value;
    }

    public static void setNavigator(MyProfileFragment target, UserRepository value) {
        target.userRepository = value;
    }
}
