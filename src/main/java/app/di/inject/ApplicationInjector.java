/*
 * A graph component that implements this fills the application's injectable fields in a single
 * call.
 */
package app.di.inject;

import com.dorvodex.android.ng.application.JoraApp;

/**
 * Contract for injecting dependencies into the JoraApp application.
 */
public interface ApplicationInjector {
    void injectJoraApp(JoraApp joraApp);
}
