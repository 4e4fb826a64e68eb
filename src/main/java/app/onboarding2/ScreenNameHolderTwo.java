/*
 * Holds a public, reassignable name string equal to ScreenNameHolderOne's value.
 */
package app.onboarding2;

public abstract class ScreenNameHolderTwo {
    public static String name = "Cg.z";
}
