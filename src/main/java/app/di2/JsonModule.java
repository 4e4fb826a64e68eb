/*
 * Exposes the kotlinx Json instance from SerializationModule.createJson and rejects null with
 * NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class JsonModule implements Factory {
    public static kotlinx.serialization.json.Json provideJson(SerializationModule module) {
        return (kotlinx.serialization.json.Json) Preconditions.checkNotNullFromProvides(module.createJson());
    }
}
