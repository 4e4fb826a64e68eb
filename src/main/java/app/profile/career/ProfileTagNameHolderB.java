/*
 * Holds a public, non-final static tag string; any caller may overwrite it.
 */
package app.profile.career;

public abstract class ProfileTagNameHolderB {
    public static String tag = "Zf.W";
}
