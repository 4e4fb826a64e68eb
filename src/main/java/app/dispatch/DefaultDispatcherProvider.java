package app.dispatch;

import Wk.K_2;
import Wk.d0_2;

/**
 * Default provider that hands out the two values from d0_2 unchanged.
 */
public final class DefaultDispatcherProvider implements DispatcherProvider {
    @Override
    public K_2 io() {
        return d0_2.c();
    }

    @Override
    public K_2 main() {
        return d0_2.b();
    }
}
