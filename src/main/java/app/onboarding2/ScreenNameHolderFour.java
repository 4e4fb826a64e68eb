/*
 * Holds a public, reassignable name string equal to ScreenNameHolderThree's value.
 */
package app.onboarding2;

public abstract class ScreenNameHolderFour {
    public static String name = "Cg.e";
}
