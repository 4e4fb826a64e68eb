package app.di2;

import app.serialization.ConverterConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ConfigModule implements Factory {
    public static ConverterConfig provideConfig(SerializationModule module) {
        // Throws if the serialization module gives back a null converter factory.
        return (ConverterConfig) Preconditions.checkNotNullFromProvides(module.createConverterFactory());
    }
}
