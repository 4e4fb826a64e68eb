package com.dorvodex.android.domain;

/**
 * Minimum remaining lifetime of an access token, in seconds.
 */
public final class UserInfoKt {
  /**
   * Thirty seconds; compared against the remaining lifetime, not the full token lifetime.
   */
  public static final long accessTokenMinLifetimeInSeconds = 30L;
}
