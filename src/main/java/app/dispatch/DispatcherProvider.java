package app.dispatch;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Supplies the two CoroutineDispatcher values used for background and main work, so callers can swap them.
 */
public interface DispatcherProvider {
    CoroutineDispatcher io();

    CoroutineDispatcher main();
}
