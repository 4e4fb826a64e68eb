// Stands in for the Datadog SDK's session replay configuration (com.datadog.android.sessionreplay.SessionReplayConfiguration): it only holds its values.
package com.datadog.android.sessionreplay;

import java.util.ArrayList;
import java.util.List;

public final class SessionReplayConfiguration {
    public final float sampleRate;
    public final List<ExtensionSupport> extensions;

    SessionReplayConfiguration(float sampleRate, List<ExtensionSupport> extensions) {
        this.sampleRate = sampleRate;
        this.extensions = extensions;
    }

    public static final class Builder {
        private final float sampleRate;
        private final List<ExtensionSupport> extensions = new ArrayList<>();

        public Builder(float sampleRate) {
            this.sampleRate = sampleRate;
        }

        public Builder addExtensionSupport(ExtensionSupport extensionSupport) {
            extensions.add(extensionSupport);
            return this;
        }

        public SessionReplayConfiguration build() {
            return new SessionReplayConfiguration(sampleRate, new ArrayList<>(extensions));
        }
    }
}
