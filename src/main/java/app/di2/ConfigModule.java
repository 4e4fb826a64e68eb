/*
 * Provides a Gson instance, taken from SerializationModule.createConverterFactory. A null return
 * fails with NullPointerException.
 */
package app.di2;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ConfigModule implements Factory {
    public static Gson provideConfig(SerializationModule module) {
        return (Gson) Preconditions.checkNotNullFromProvides(module.createConverterFactory());
    }
}
