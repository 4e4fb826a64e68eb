/*
 * Does all its work in the constructor, in a fixed order. The objects from a_2.g() and the
 * application a_2.c() each receive the app's Context, and an AppInitFailureHandler is passed to k.
 * An app start trace is set up only when paramRemote is given, and SessionManager gauge collection
 * comes last.
 */
package perf;

import android.content.Context;

import com.google.firebase.f_2;
import com.google.firebase.n_2;
import com.google.firebase.perf.config.a_2;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.session.SessionManager;

import java.util.concurrent.Executor;

public class PerformanceInitializer {

   public PerformanceInitializer(f_2 firebaseApp, n_2 paramRemote, Executor executor) {

      Context context = firebaseApp.k();
      a_2 config = a_2.g();
      config.O(context);

      com.google.firebase.perf.application.a_2 counter = com.google.firebase.perf.application.a_2.c();
      counter.j(context);
      counter.k(new AppInitFailureHandler());

      // With a null paramRemote the executor is never touched, so it may be null in that case.
      if(paramRemote != null) {
         AppStartTrace appStartTrace = AppStartTrace.m();
         appStartTrace.w(context);
         executor.execute(new AppStartTrace.c_2(appStartTrace));
      }

      SessionManager.getInstance().initializeGaugeCollection();
   }
}
