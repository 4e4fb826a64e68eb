package registry;

import com.bumptech.glide.load.Encoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of registered {@link Encoder}s.
 */
public class EncoderRegistry {
  /**
   * Entries are kept in registration order, and duplicates are allowed.
   */
  private final List entries = new ArrayList();

  /**
   * Adds the given [Encoder] to the list of current encoders for the given data class.
   */
  public synchronized void register(Class dataClass, Encoder encoder) {
    entries.add(new EncoderEntry(dataClass, encoder));
  }

  /**
   * Returns the first [Encoder] found for the given data class or `null` if no encoder for the
   * given dataClass is registered. If multiple encoders for the same data class are registered the
   * first in the list will be returned.
   *
   * @param dataClass The data class that will be encoded.
   */
  public synchronized Encoder getEncoder(Class dataClass) {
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

    final Encoder encoder;

    EncoderEntry(Class dataClass, Encoder encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }

    boolean handles(Class dataClass) {
      return this.dataClass.isAssignableFrom(dataClass);
    }
  }
}
