/*
 * Holds a public, reassignable name string equal to ScreenNameHolderTwo's value.
 */
package app.onboarding2;

public abstract class ScreenNameHolderOne {
    public static String name = "Cg.z";
}
