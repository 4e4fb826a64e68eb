package drm;

import androidx.media3.exoplayer.drm.DrmSession;

import androidx.media3.common.Format;

/**
 * Callers pass a Format format and receive the DrmSession that the implementation builds for it.
 */
public interface DrmSessionFactory {
  public DrmSession createSession(Format format);
}
