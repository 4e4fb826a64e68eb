package com.dorvodex.android.analytics;

import com.facebook.i_2;

/**
 * Thin wrapper around the static com.facebook calls.
 */
public final class FacebookAnalyticsInitializer {
   public static final int $stable = 0;

   public final boolean isLogsEnabled() {
      return i_2.p();
   }

   /**
    * Always passes true; nothing in this class sets it back to false.
    */
   public final void consentProvided() {
      i_2.V(true);
   }
}
