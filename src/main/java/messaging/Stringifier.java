/*
 * Converts any object into a text representation through toText.
 */
package messaging;

public interface Stringifier {

    String toText(Object toText);
}
