/*
 * Caches decode-path lists by data, resource and transcode class; get reuses one spare key from
 * keyHolder to avoid allocating, while put always stores a new key, so keys already in the map are
 * never changed.
 */
package registry;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import androidx.collection.ArrayMap;

import com.bumptech.glide.util.MultiClassKey;

public class DecodePathCache {
     
     private final AtomicReference keyHolder = new AtomicReference();

    private final ArrayMap cache = new ArrayMap();

    public List get(
        Class dataClass,
        Class resourceClass,
               Class transcodeClass) {
        // getAndSet(null) takes the spare key, so no two threads mutate one instance at once; it
        // is handed back after the read, and a miss returns null.
        MultiClassKey key = (MultiClassKey)this.keyHolder.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
        } else {
            key.set(dataClass, resourceClass, transcodeClass);
        }

        List result = null;
        synchronized(this.cache) {
            result = (List)this.cache.get(key);
        }

        this.keyHolder.set(key);
        return result;
    }

    public void put(
        Class dataClass,
        Class resourceClass,
        Class transcodeClass,
                  List transcodePaths) {
        synchronized(this.cache) {
            this.cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), transcodePaths);
        }
    }
}
