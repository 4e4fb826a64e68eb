/*
 * Adds Closeable to round-tripping, so engines work with try-with-resources.
 */
package http;

import java.io.Closeable;

public interface HttpEngine extends HttpRoundTripper, Closeable {
}
