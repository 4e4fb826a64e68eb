/*
 * Base type whose subclasses supply a Throwable through the protected error method.
 */
package app.errors;

public abstract class ErrorSource {
    protected ErrorSource() {
    }

    protected abstract Throwable error();
}
