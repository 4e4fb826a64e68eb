package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class JsonModule implements Factory {
    public static nl.b_2 provideJson(SerializationModule module) {
        // Throws if the serialization module returns a null JSON instance.
        return (nl.b_2) Preconditions.checkNotNullFromProvides(module.createJson());
    }
}
