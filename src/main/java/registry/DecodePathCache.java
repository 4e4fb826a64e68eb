package registry;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import s7.i_2;

public class DecodePathCache {
     
     private final AtomicReference keyHolder = new AtomicReference();

    private final o0.a_2 cache = new o0.a_2();

    public List get(
        Class dataClass,
        Class resourceClass,
               Class transcodeClass) {
        // Taking the key with getAndSet(null) means concurrent callers never share it. A caller
        // that finds the holder empty allocates its own key.
        i_2 key = (i_2)this.keyHolder.getAndSet(null);
        if (key == null) {
            key = new i_2(dataClass, resourceClass, transcodeClass);
        } else {
            key.a(dataClass, resourceClass, transcodeClass);
        }

        List result = null;
        synchronized(this.cache) {
            result = (List)this.cache.get(key);
        }

        this.keyHolder.set(key);
        // A null result means a cache miss.
        return result;
    }

    public void put(
        Class dataClass,
        Class resourceClass,
        Class transcodeClass,
                  List transcodePaths) {
        synchronized(this.cache) {
            // The key stored here is new because the pooled key is reused and mutated after
            // lookups.
            this.cache.put(new i_2(dataClass, resourceClass, transcodeClass), transcodePaths);
        }
    }
}
