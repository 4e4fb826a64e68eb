package app.dispatch;

import Wk.K_2;

/**
 * Supplies the two K_2 values used for background and main work, so callers can swap them.
 */
public interface DispatcherProvider {
    K_2 io();

    K_2 main();
}
