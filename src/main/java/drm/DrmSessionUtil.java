/*
 * Reads a DRM session's key status map and returns its license and playback remaining durations as
 * a Pair of longs, with a fixed sentinel standing in for any value it cannot read.
 */
package drm;

import android.util.Pair;

import androidx.media3.exoplayer.drm.DrmSession;

import java.util.Map;

public abstract class DrmSessionUtil {
  /**
   * A null map, a missing key and a non-numeric string all give the same sentinel, so callers
   * cannot tell these cases apart.
   */
  private static long parseLongOrUnset(Map map, String str) {
     try {
        if (map != null) {
           String str2 = (String)map.get(str);
           return str2 != null ? Long.parseLong(str2) : -9223372036854775807L;
        } else {
           return -9223372036854775807L;
        }
     } catch (NumberFormatException e) {
        return -9223372036854775807L;
     }
  }

  public static Pair getRemainingDurations(DrmSession rm) {
     Map queryKeyStatus = rm.queryKeyStatus();
     // Null, not a pair, when the session reports no key status.
     return queryKeyStatus == null 
        ? null 
        : new Pair(parseLongOrUnset(queryKeyStatus, "LicenseDurationRemaining"), parseLongOrUnset(queryKeyStatus, "PlaybackDurationRemaining"));
  }
}
