package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class FilterModule implements Factory {
    public static Il.a_2.b_2 provideFilter(NetworkModule module) {
        // Throws if the network module returns a null logger.
        return (Il.a_2.b_2) Preconditions.checkNotNullFromProvides(module.provideLogger());
    }
}
