package drm;

import g3.J_2;

import j3.b_2;

import java.util.UUID;

public final class DrmSchemeData implements b_2 {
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
    // True only when J_2.c equals the listed string and J_2.d is one of the two listed values.
    isAmazonFireTv =
    "Amazon".equals(J_2.c)
        && ("AFTM".equals(J_2.d) 
            || "AFTB".equals(J_2.d));
  }
}
