// Stands in for the Datadog SDK's RUM configuration (com.datadog.android.rum.RumConfiguration): it only holds its values.
package com.datadog.android.rum;

public final class RumConfiguration {
    public final String applicationId;
    public final boolean trackUserInteractions;
    public final boolean trackBackgroundEvents;
    public final float sessionSampleRate;

    RumConfiguration(String applicationId, boolean trackUserInteractions, boolean trackBackgroundEvents, float sessionSampleRate) {
        this.applicationId = applicationId;
        this.trackUserInteractions = trackUserInteractions;
        this.trackBackgroundEvents = trackBackgroundEvents;
        this.sessionSampleRate = sessionSampleRate;
    }

    public static final class Builder {
        private final String applicationId;
        private boolean trackUserInteractions;
        private boolean trackBackgroundEvents;
        private float sessionSampleRate = 100f;

        public Builder(String applicationId) {
            this.applicationId = applicationId;
        }

        /**
         * The Datadog builder's version also takes optional view-attribute providers and an
         * interaction predicate; this stub takes neither and only switches tracking on.
         */
        public Builder trackUserInteractions() {
            trackUserInteractions = true;
            return this;
        }

        public Builder trackBackgroundEvents(boolean enabled) {
            trackBackgroundEvents = enabled;
            return this;
        }

        public Builder setSessionSampleRate(float sampleRate) {
            sessionSampleRate = sampleRate;
            return this;
        }

        public RumConfiguration build() {
            return new RumConfiguration(applicationId, trackUserInteractions, trackBackgroundEvents, sessionSampleRate);
        }
    }
}
