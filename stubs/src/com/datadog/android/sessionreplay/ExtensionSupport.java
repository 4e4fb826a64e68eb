// Stands in for the Datadog SDK's session replay extension (com.datadog.android.sessionreplay.ExtensionSupport).
package com.datadog.android.sessionreplay;

public interface ExtensionSupport {
}
