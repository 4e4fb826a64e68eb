// Stand-in for com.google.firebase.remoteconfig.ConfigUpdateListener (Firebase Remote Config is not
// available to this build).
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListener {
    void onUpdate(ConfigUpdate configUpdate);

    void onError(FirebaseRemoteConfigException error);
}
