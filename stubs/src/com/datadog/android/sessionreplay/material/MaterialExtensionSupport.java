// Stands in for the Datadog SDK's Material session replay extension (com.datadog.android.sessionreplay.material.MaterialExtensionSupport).
package com.datadog.android.sessionreplay.material;

import com.datadog.android.sessionreplay.ExtensionSupport;

public class MaterialExtensionSupport implements ExtensionSupport {
}
