/*
 * Flag holder whose isEnabled always returns true, checking no state.
 */
package app.profile.career;

public abstract class ProfileFlagsC {
    public static boolean isEnabled() { return true; }
}
