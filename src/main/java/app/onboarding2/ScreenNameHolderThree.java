/*
 * Holds a public, reassignable name string equal to ScreenNameHolderFour's value.
 */
package app.onboarding2;

public abstract class ScreenNameHolderThree {
    public static String name = "Cg.e";
}
