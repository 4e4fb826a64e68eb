package registry;

import com.bumptech.glide.load.engine.i_2;
import com.bumptech.glide.load.engine.q_2;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import k7.g_2;

public class LoadPathCache {
  /**
   * Stored in place of a null path. A cached "no load path" then stays distinct from a cache miss,
   * which get reports as null.
   */
  private static final q_2 EMPTY_LOAD_PATH =
      new q_2(
          Object.class,
          Object.class,
          Object.class,
          Collections.singletonList(
              new i_2(
                  Object.class,
                  Object.class,
                  Object.class,
                  Collections.emptyList(),
                  new g_2(),
                  null)),
          null);

  private final o0.a_2 cache = new o0.a_2();
  private final AtomicReference keyHolder = new AtomicReference();

  public q_2 get(
      Class dataClass,
      Class resourceClass,
      Class transcodeClass) {
    s7.i_2 key = obtainKey(dataClass, resourceClass, transcodeClass);
    q_2 result;
    synchronized (cache) {
      result = (q_2) cache.get(key);
    }
    // The lookup has finished, so the key goes back into the holder for the next get to reuse
    // without allocating.
    keyHolder.set(key);
    return result;
  }

  public boolean isEmptyLoadPath(q_2 path) {
    // Use this to tell a cached empty result apart from a real path.
    return EMPTY_LOAD_PATH.equals(path);
  }

  public void put(
      Class dataClass,
      Class resourceClass,
      Class transcodeClass,
      q_2 path) {
    synchronized (cache) {
      // This uses a fresh key because the pooled key is mutated on every get and must never be
      // stored in the map.
      cache.put(
          new s7.i_2(dataClass, resourceClass, transcodeClass),
          path == null ? EMPTY_LOAD_PATH : path);
    }
  }

  private s7.i_2 obtainKey(
      Class dataClass,
      Class resourceClass,
      Class transcodeClass) {
    // getAndSet(null) gives the pooled key to at most one caller, so two threads never mutate the
    // same key at once.
    s7.i_2 key = (s7.i_2) keyHolder.getAndSet(null);
    if (key == null) {
      key = new s7.i_2();
    }
    key.a(dataClass, resourceClass, transcodeClass);
    return key;
  }
}
