package drm;

import androidx.media3.exoplayer.drm.i_2;

import d3.v_2;

/**
 * Callers pass a v_2 format and receive the i_2 that the implementation builds for it.
 */
public interface DrmSessionFactory {
  public i_2 createSession(v_2 format);
}
