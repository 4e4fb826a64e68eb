/*
 * Flag holder whose isEnabled always returns true, with no condition checked.
 */
package app.profile.career;

public abstract class ProfileFlagsE {
    public static boolean isEnabled() { return true; }
}
