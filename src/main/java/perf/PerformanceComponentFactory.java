/*
 * Builds a FirebasePerformance from seven injected providers, one per constructor argument. get()
 * takes a value from every provider and casts it to the type the constructor expects. Each call
 * therefore creates a fresh instance rather than reusing an earlier one. The static create and
 * newFirebasePerformance offer the same construction, with unresolved providers and with resolved
 * values respectively.
 */
package perf;

import com.google.firebase.f_2;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.config.a_2;
import com.google.firebase.perf.session.SessionManager;

import app.di.inject.Factory;
import inject.InjectProvider;
import installations.InstallationsApi;
import provision.Provider;

public final class PerformanceComponentFactory implements Factory {
   private final Provider appProvider;
   private final Provider configProvider;
   private final Provider installationsProvider;
   private final Provider logTransportProvider;
   private final Provider remoteConfigProvider;
   private final Provider sessionManagerProvider;

   private final Provider transportProvider;

   public PerformanceComponentFactory(Provider appProvider, Provider transportProvider, Provider installationsProvider, Provider logTransportProvider, Provider remoteConfigProvider, Provider configProvider, Provider sessionManagerProvider) {
      this.appProvider = appProvider;
      this.transportProvider = transportProvider;
      this.installationsProvider = installationsProvider;
      this.logTransportProvider = logTransportProvider;
      this.remoteConfigProvider = remoteConfigProvider;
      this.configProvider = configProvider;
      this.sessionManagerProvider = sessionManagerProvider;
   }

   /**
    * Argument order must match the constructor. All seven parameters share the Provider type, so a
    * swap compiles and would only surface as a ClassCastException in get().
    */
   public static PerformanceComponentFactory create(Provider appProvider, Provider transportProvider, Provider installationsProvider, Provider logTransportProvider, Provider remoteConfigProvider, Provider configProvider, Provider sessionManagerProvider) {
      return new PerformanceComponentFactory(appProvider, transportProvider, installationsProvider, logTransportProvider, remoteConfigProvider, configProvider, sessionManagerProvider);
   }

   public static FirebasePerformance newFirebasePerformance(
   f_2 app, InjectProvider transport, InstallationsApi installations, InjectProvider logTransport, RemoteConfigManager remoteConfigManager, a_2 config, SessionManager sessionManager) {
      return new FirebasePerformance(app, transport, installations, logTransport, remoteConfigManager, config, sessionManager);
   }

   @Override
   public FirebasePerformance get() {
      // Java evaluates arguments left to right, so the providers are queried in this order: app,
      // transport, installations, log transport, remote config, config, session manager. A
      // provider returning the wrong type throws ClassCastException.
      return newFirebasePerformance(
              (f_2) this.appProvider.get(),
              (InjectProvider) this.transportProvider.get(),
              (InstallationsApi) this.installationsProvider.get(),
              (InjectProvider) this.logTransportProvider.get(),
              (RemoteConfigManager) this.remoteConfigProvider.get(),
              (a_2) this.configProvider.get(),
              (SessionManager) this.sessionManagerProvider.get());
   }
}
