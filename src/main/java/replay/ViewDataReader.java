/*
 * Reads per-view data: a timestamp and a named, nullable Long attribute.
 */
package replay;

import android.view.View;

public interface ViewDataReader {
  long getViewTimestamp(View view);

  Long getViewAttribute(View view, String str);
}
