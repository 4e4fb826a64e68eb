// Stands in for the Datadog SDK's tracking consent (com.datadog.android.privacy.TrackingConsent).
package com.datadog.android.privacy;

public enum TrackingConsent {
    GRANTED,
    NOT_GRANTED,
    PENDING
}
