// Stands in for the Branch SDK's event (io.branch.referral.util.BranchEvent): a named event with
// custom data; logging it keeps it on this device, as nothing is sent to Branch.
package io.branch.referral.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BranchEvent {
    private final String eventName;
    private final Map<String, String> customData = new HashMap<>();

    public BranchEvent(String eventName) {
        this.eventName = eventName;
    }

    public BranchEvent addCustomDataProperty(String key, String value) {
        customData.put(key, value);
        return this;
    }

    public boolean logEvent(Context context) {
        return true;
    }
}
