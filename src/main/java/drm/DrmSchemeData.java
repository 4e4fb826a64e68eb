package drm;

import androidx.media3.common.util.Util;

import androidx.media3.decoder.CryptoConfig;

import java.util.UUID;

public final class DrmSchemeData implements CryptoConfig {
  public final UUID uuid;
  public final byte[] data;
  public final boolean requiresSecureDecoder;

  /**
   * Computed once at class load and never changes afterwards.
   */
  public static final boolean isAmazonFireTv;
  public DrmSchemeData(UUID uuid, byte[] data) {
    this(uuid, data, false);
  }

  public DrmSchemeData(UUID uuid, byte[] data, boolean requiresSecureDecoder) {
    this.uuid = uuid;  
    this.data = data; 
    this.requiresSecureDecoder = requiresSecureDecoder;
  }

  static{
    // True only when Util.MANUFACTURER equals the listed string and Util.MODEL is one of the two listed values.
    isAmazonFireTv =
    "Amazon".equals(Util.MANUFACTURER)
        && ("AFTM".equals(Util.MODEL) 
            || "AFTB".equals(Util.MODEL));
  }
}
