/*
 * Wraps the Facebook SDK's automatic app event logging flag: one method reads it, the other only
 * turns it on.
 */
package com.dorvodex.android.analytics;

import com.facebook.FacebookSdk;

public final class FacebookAnalyticsInitializer {
   public static final int $stable = 0;

   public final boolean isLogsEnabled() {
      return FacebookSdk.getAutoLogAppEventsEnabled();
   }

   public final void consentProvided() {
      FacebookSdk.setAutoLogAppEventsEnabled(true);
   }
}
