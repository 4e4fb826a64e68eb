/*
 * Keeps resource encoders in registration order and returns the first whose registered class is
 * the queried class or a supertype of it.
 */
package registry;

import com.bumptech.glide.load.ResourceEncoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains registered encoders allowing them to be easily retrieved based on a given
 * object's class.
 */
public class ResourceEncoderRegistry {
  private final List entries = new ArrayList();

  public synchronized void add(Class resourceClass, ResourceEncoder encoder) {
    entries.add(new ResourceEncoderEntry(resourceClass, encoder));
  }

  /**
   * Returns null when nothing matches; with several matches the earliest added wins even if a
   * later one is more specific, e.g. Object registered before String gives a String query the
   * Object encoder.
   */
  public synchronized ResourceEncoder getEncoder(Class resourceClass) {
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
    final ResourceEncoder encoder;

    ResourceEncoderEntry(Class dataClass, ResourceEncoder encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }

    boolean handles(Class resourceClass) {
      return dataClass.isAssignableFrom(resourceClass);
    }
  }
}
