// Stands in for the Datadog SDK's configuration (com.datadog.android.core.configuration.Configuration): it only holds its values.
package com.datadog.android.core.configuration;

public final class Configuration {
    public final String clientToken;
    public final String env;
    public final String variant;

    Configuration(String clientToken, String env, String variant) {
        this.clientToken = clientToken;
        this.env = env;
        this.variant = variant;
    }

    public static final class Builder {
        private final String clientToken;
        private final String env;
        private final String variant;

        public Builder(String clientToken, String env, String variant) {
            this.clientToken = clientToken;
            this.env = env;
            this.variant = variant;
        }

        /**
         * Unlike the Datadog SDK's builder, this one offers no site, batch-size or
         * upload-frequency settings before building.
         */
        public Configuration build() {
            return new Configuration(clientToken, env, variant);
        }
    }
}
