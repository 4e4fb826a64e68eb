package registry;

import W6.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of registered {@link d_2}s.
 */
public class EncoderRegistry {
  /**
   * Entries are kept in registration order, and duplicates are allowed.
   */
  private final List entries = new ArrayList();

  /**
   * Adds the given [d_2] to the list of current encoders for the given data class.
   */
  public synchronized void register(Class dataClass, d_2 encoder) {
    entries.add(new EncoderEntry(dataClass, encoder));
  }

  /**
   * Returns the first [d_2] found for the given data class or `null` if no encoder for the
   * given dataClass is registered. If multiple encoders for the same data class are registered the
   * first in the list will be returned.
   *
   * @param dataClass The data class that will be encoded.
   */
  public synchronized d_2 getEncoder(Class dataClass) {
    // Matching uses isAssignableFrom, so an encoder registered for a supertype also serves its
    // subclasses. The first match wins, so a general type registered early hides more specific
    // encoders added later.
    int size = entries.size();
    for (int i = 0; i < size; i++) {
      EncoderEntry entry = (EncoderEntry) entries.get(i);
      if (entry.handles(dataClass)) {
        return entry.encoder;
      }
    }

    // A null result means no registered class is assignable from dataClass.
    return null;
  }

  /**
   * An internal entry class.
   */
  private static final class EncoderEntry {
    private final Class dataClass;

    final d_2 encoder;

    EncoderEntry(Class dataClass, d_2 encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }

    boolean handles(Class dataClass) {
      return this.dataClass.isAssignableFrom(dataClass);
    }
  }
}
