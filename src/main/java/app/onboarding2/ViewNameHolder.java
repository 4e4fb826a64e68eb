/*
 * Holds a public, reassignable name string equal to ViewNameHolderTwo's value.
 */
package app.onboarding2;

public abstract class ViewNameHolder {
    public static String name = "Cg.v";
}
