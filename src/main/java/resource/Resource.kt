/*
 * Wraps a value with its load state, so observers can branch on Loading, Success or Error and
 * still read data from any of them.
 */
package resource

/**
 * State of a loaded value as the use cases emit it: still loading (optionally with a value to show
 * meanwhile), loaded, or failed with the throwable (optionally with a value describing the failure).
 */
sealed class Resource<out T>(open val data: T?) {
    /**
     * Loading is not a data class, so two instances are equal only when they are the same object.
     */
    class Loading<out T>(message: T? = null, val progress: Int? = null) : Resource<T>(message)

    data class Success<out T>(override val data: T) : Resource<T>(data)

    data class Error<out T>(val throwable: Throwable, override val data: T? = null) : Resource<T>(data) {
        // Callers read the failure under these names too.
        val error: Throwable get() = throwable
        val exception: Throwable get() = throwable
        val cause: Throwable get() = throwable
    }
}
