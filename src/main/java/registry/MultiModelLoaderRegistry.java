/*
 * Groups decoder entries into named buckets and answers queries in bucket order. add2 appends to a
 * bucket, creating it and putting its name last in bucketOrder when new. getLoaders and
 * getResourceClasses walk bucketOrder and then each bucket's entries in insertion order, so
 * earlier buckets and earlier additions come first. setBucketOrder only reorders names and leaves
 * bucket contents alone. Every public method synchronizes on the instance.
 */
package registry;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiModelLoaderRegistry {

  /**
   * After setBucketOrder this can hold names that have no bucket yet; the query loops skip them.
   */
  private final List bucketOrder = new ArrayList<>();
  private final Map buckets = new HashMap<>();

  private synchronized List getBucket(String bucketName) {
    // The contains check keeps each name in bucketOrder at most once.
    if (!bucketOrder.contains(bucketName)) {
      bucketOrder.add(bucketName);
    }
    List bucket = (List) buckets.get(bucketName);
    if (bucket == null) {
      bucket = new ArrayList();
      buckets.put(bucketName, bucket);
    }
    return bucket;
  }

  /**
   * Appends an entry for the given classes to the named bucket.
   */
  public synchronized void add2(
      String fetchKey, ResourceDecoder factory, Class modelClass, Class dataClass) {
    // The dataClass argument is stored as the entry's resourceClass.
    getBucket(fetchKey).add(new ModelLoaderEntry(modelClass, dataClass, factory));
  }

  public synchronized List getLoaders(Class modelClass, Class dataClass) {
    List result = new ArrayList();
    for (String fetchKey : (List<String>) bucketOrder) {
      List bucket = (List) buckets.get(fetchKey);
      if (bucket == null) {
        continue;
      }
      for (ModelLoaderEntry entry : (List<ModelLoaderEntry>) bucket) {
        if (entry.handles(modelClass, dataClass)) {
          result.add(entry.factory);
        }
      }
    }
    return result;
  }

  public synchronized List getResourceClasses(Class modelClass, Class dataClass) {
    List result = new ArrayList();
    for (String fetchKey : (List<String>) bucketOrder) {
      List bucket = (List) buckets.get(fetchKey);
      if (bucket == null) {
        continue;
      }
      for (ModelLoaderEntry entry : (List<ModelLoaderEntry>) bucket) {
        if (entry.handles(modelClass, dataClass)
            && !result.contains(entry.resourceClass)) {
          result.add(entry.resourceClass);
        }
      }
    }
    return result;
  }

  public synchronized void setBucketOrder(List buckets) {
    // Copied first because bucketOrder is cleared next; old names missing from the new list are
    // appended in their old order, e.g. old [a, b, c] with new [c, x] gives [c, x, a, b].
    List prevOrder = new ArrayList(bucketOrder);
    bucketOrder.clear();
    for (String fetchKey : (List<String>) buckets) {
      bucketOrder.add(fetchKey);
    }
    for (String fetchKey : (List<String>) prevOrder) {
      if (!buckets.contains(fetchKey)) {
        bucketOrder.add(fetchKey);
      }
    }
  }

  private static class ModelLoaderEntry {
    private final Class modelClass;

    final Class resourceClass;

    final ResourceDecoder factory;

    public ModelLoaderEntry(
        Class modelClass, Class resourceClass, ResourceDecoder factory) {
      this.modelClass = modelClass;
      this.resourceClass = resourceClass;
      this.factory = factory;
    }

    /**
     * The entry's model class must be a supertype of the queried one, and the queried resource
     * class a supertype of the entry's; e.g. an entry (Object, String) matches a query (Integer,
     * CharSequence).
     */
    public boolean handles(Class modelClass, Class resourceClass) {
      return this.modelClass.isAssignableFrom(modelClass)
          && resourceClass.isAssignableFrom(this.resourceClass);
    }
  }
}
