/*
 * Static helper that returns the Throwable an ErrorSource supplies.
 */
package app.errors;

public abstract class ErrorHelper {
    public static Throwable errorOf(ErrorSource error) {
        return error.error();
    }
}
