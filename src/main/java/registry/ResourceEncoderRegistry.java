package registry;

import W6.j_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains registered encoders allowing them to be easily retrieved based on a given
 * object's class.
 */
public class ResourceEncoderRegistry {
  private final List entries = new ArrayList();

  public synchronized void add(Class resourceClass, j_2 encoder) {
    entries.add(new ResourceEncoderEntry(resourceClass, encoder));
  }

  /**
   * Returns the first entry whose class is assignable from resourceClass, or null when none is.
   * Registration order decides ties.
   */
  public synchronized j_2 getEncoder(Class resourceClass) {
    int size = entries.size();
    for (int i = 0; i < size; i++) {
      ResourceEncoderEntry entry = (ResourceEncoderEntry) entries.get(i);
      if (entry.handles(resourceClass)) {
        return entry.encoder;
      }
    }

    return null;
  }

  private static final class ResourceEncoderEntry {
    private final Class dataClass;
    final j_2 encoder;

    ResourceEncoderEntry(Class dataClass, j_2 encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }

    boolean handles(Class resourceClass) {
      return dataClass.isAssignableFrom(resourceClass);
    }
  }
}
