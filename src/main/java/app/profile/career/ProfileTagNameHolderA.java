/*
 * Holds a public, non-final static tag string that any code may reassign.
 */
package app.profile.career;

public abstract class ProfileTagNameHolderA {
    public static String tag = "Zf.W";
}
