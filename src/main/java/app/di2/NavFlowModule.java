package app.di2;

import app.serialization.ConverterConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class NavFlowModule implements Factory {
    public static Ul.h_2.a_2 provideNavFlow(NetworkModule2 module, ConverterConfig factory) {
        // Builds the converter factory from the given config; a null result throws.
        return (Ul.h_2.a_2) Preconditions.checkNotNullFromProvides(module.createGsonConverterFactory(factory));
    }
}
