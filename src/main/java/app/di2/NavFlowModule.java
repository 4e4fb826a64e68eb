/*
 * Turns the injected Gson into a Retrofit Converter.Factory via
 * NetworkModule2.createGsonConverterFactory. A null factory throws NullPointerException.
 */
package app.di2;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class NavFlowModule implements Factory {
    public static retrofit2.Converter.Factory provideNavFlow(NetworkModule2 module, Gson factory) {
        return (retrofit2.Converter.Factory) Preconditions.checkNotNullFromProvides(module.createGsonConverterFactory(factory));
    }
}
