/*
 * Caches LoadPath results per data, resource and transcode class triple, storing EMPTY_LOAD_PATH
 * in place of null so a cached lack of path differs from a miss. get borrows a reusable key
 * through obtainKey and returns it to keyHolder afterwards, while put always inserts a new key,
 * since a key must not change once it is in the map.
 */
package registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class LoadPathCache {
  /**
   * A placeholder whose classes are all Object and whose single decode path has no decoders;
   * isEmptyLoadPath compares against it with equals.
   */
  private static final LoadPath EMPTY_LOAD_PATH =
      new LoadPath(
          Object.class,
          Object.class,
          Object.class,
          Collections.singletonList(
              new DecodePath(
                  Object.class,
                  Object.class,
                  Object.class,
                  Collections.emptyList(),
                  new UnitTranscoder(),
                  null)),
          null);

  private final ArrayMap cache = new ArrayMap();
  private final AtomicReference keyHolder = new AtomicReference();

  public LoadPath get(
      Class dataClass,
      Class resourceClass,
      Class transcodeClass) {
    MultiClassKey key = obtainKey(dataClass, resourceClass, transcodeClass);
    LoadPath result;
    synchronized (cache) {
      result = (LoadPath) cache.get(key);
    }
    // The key goes back only after the synchronized read ends, so the next caller can reuse it
    // safely.
    keyHolder.set(key);
    return result;
  }

  public boolean isEmptyLoadPath(LoadPath path) {
    return EMPTY_LOAD_PATH.equals(path);
  }

  public void put(
      Class dataClass,
      Class resourceClass,
      Class transcodeClass,
      LoadPath path) {
    synchronized (cache) {
      // A null path is stored as EMPTY_LOAD_PATH, so get returns null only for triples never put.
      cache.put(
          new MultiClassKey(dataClass, resourceClass, transcodeClass),
          path == null ? EMPTY_LOAD_PATH : path);
    }
  }

  private MultiClassKey obtainKey(
      Class dataClass,
      Class resourceClass,
      Class transcodeClass) {
    // Taking the key with getAndSet(null) keeps two threads from sharing it; if another thread
    // holds it, a fresh key is built.
    MultiClassKey key = (MultiClassKey) keyHolder.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey();
    }
    key.set(dataClass, resourceClass, transcodeClass);
    return key;
  }
}
