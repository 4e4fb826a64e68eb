/*
 * Exposes the java.time.Clock from ClockModule.provideClock and throws NullPointerException if
 * that call returns null.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.time.Clock;

public abstract class ClockModule2 implements Factory {
    public static Clock provideClock(ClockModule module) {
        return (Clock) Preconditions.checkNotNullFromProvides(module.provideClock());
    }
}
