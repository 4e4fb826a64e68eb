/*
 * Typed to the base application class, so one method serves any subclass of it.
 */
package app.di.inject;

import com.dorvodex.android.ng.application.JoraApplication;

/**
 * Injects the application's members; read from the application graph in JoraApplication.onCreate.
 */
public interface Injector {
    void inject(JoraApplication application);
}
