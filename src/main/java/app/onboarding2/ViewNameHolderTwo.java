/*
 * Holds a public, reassignable name string equal to ViewNameHolder's value.
 */
package app.onboarding2;

public abstract class ViewNameHolderTwo {
    public static String name = "Cg.v";
}
