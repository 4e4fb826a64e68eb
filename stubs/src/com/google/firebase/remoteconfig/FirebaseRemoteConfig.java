// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config is not
// available to this build): only the members the app calls. Defaults come from the app's XML
// resource; "fetched" values are whatever a run puts in setFetchedValues, and a fetch fails when a
// run calls setFetchFails(true).
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static final Map<String, String> remoteValues = new LinkedHashMap<>();
    private static volatile boolean fetchFails = false;
    private static final Map<FirebaseApp, FirebaseRemoteConfig> instances = new HashMap<>();

    /** Sets the values the next fetch returns. */
    public static synchronized void setFetchedValues(Map<String, String> values) {
        remoteValues.clear();
        remoteValues.putAll(values);
    }

    /** Makes every later fetch fail (true) or succeed (false). */
    public static void setFetchFails(boolean fails) {
        fetchFails = fails;
    }

    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private final CopyOnWriteArrayList<ConfigUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public static FirebaseRemoteConfig getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseRemoteConfig getInstance(FirebaseApp app) {
        FirebaseRemoteConfig instance = instances.get(app);
        if (instance == null) {
            instance = new FirebaseRemoteConfig(app.getApplicationContext());
            instances.put(app, instance);
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Reads {@code <defaults><entry><key/><value/></entry>...</defaults>} from an XML resource. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> values = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlResourceParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlResourceParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null) values.put(key.trim(), value == null ? "" : value.trim());
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(values);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> fetch() {
        return fetch(settings.getMinimumFetchIntervalInSeconds());
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        // The minimum interval is ignored: every call takes the values given to setFetchedValues.
        // Firebase instead serves the cached values while the last fetch is newer than the
        // interval.
        if (fetchFails) {
            return Tasks.forException(new FirebaseRemoteConfigException("Fetch failed"));
        }
        synchronized (FirebaseRemoteConfig.class) {
            synchronized (this) {
                fetched.clear();
                fetched.putAll(remoteValues);
            }
        }
        return Tasks.forResult(null);
    }

    /** Makes the last fetched values active; true when that changed any active value. */
    public Task<Boolean> activate() {
        Set<String> changed = new HashSet<>();
        synchronized (this) {
            for (Map.Entry<String, String> e : fetched.entrySet()) {
                if (!e.getValue().equals(active.get(e.getKey()))) changed.add(e.getKey());
            }
            for (String key : active.keySet()) {
                if (!fetched.containsKey(key)) changed.add(key);
            }
            active.clear();
            active.putAll(fetched);
        }
        // Listeners hear of changes only here, on the thread calling activate and only when
        // activation changed a value. Firebase tells them through its real-time updates, before
        // the new values are activated.
        if (!changed.isEmpty()) {
            ConfigUpdate update = new ConfigUpdate(changed);
            for (ConfigUpdateListener listener : listeners) listener.onUpdate(update);
        }
        return Tasks.forResult(!changed.isEmpty());
    }

    public Task<Boolean> fetchAndActivate() {
        Task<Void> fetch = fetch();
        if (!fetch.isSuccessful()) return Tasks.forException(fetch.getException());
        return activate();
    }

    public ConfigUpdateListenerRegistration addOnConfigUpdateListener(ConfigUpdateListener listener) {
        listeners.add(listener);
        return () -> listeners.remove(listener);
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        if (active.containsKey(key)) return new FirebaseRemoteConfigValue(active.get(key), VALUE_SOURCE_REMOTE);
        if (defaults.containsKey(key)) return new FirebaseRemoteConfigValue(defaults.get(key), VALUE_SOURCE_DEFAULT);
        return new FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC);
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    public boolean getBoolean(String key) {
        return getValue(key).asBoolean();
    }

    public long getLong(String key) {
        return getValue(key).asLong();
    }

    public double getDouble(String key) {
        return getValue(key).asDouble();
    }
}
