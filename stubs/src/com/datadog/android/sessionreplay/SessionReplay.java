// Stands in for the Datadog SDK's session replay feature (com.datadog.android.sessionreplay.SessionReplay): enabling it records nothing.
package com.datadog.android.sessionreplay;

public final class SessionReplay {
    private static SessionReplayConfiguration configuration;

    private SessionReplay() {
    }

    public static synchronized void enable(SessionReplayConfiguration sessionReplayConfiguration) {
        configuration = sessionReplayConfiguration;
    }
}
