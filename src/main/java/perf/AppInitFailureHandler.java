/*
 * When its callback runs, checks whether FirebasePerformance can be obtained. If FirebaseApp is
 * not initialized, it logs a warning carrying the exception instead of letting the failure
 * propagate.
 */
package perf;

import logging.PerfLogger;

public final class AppInitFailureHandler implements com.google.firebase.perf.application.a_2.a_3 {
   private static final PerfLogger logger = PerfLogger.getInstance();

   @Override
   public void a() {
      try {
         FirebasePerformance.getInstance();
      } catch (IllegalStateException e) {
         Object[] array = new Object[]{e};
         logger.warn("FirebaseApp is not initialized. Firebase Performance will not be collecting any performance metrics until initialized. %s", array);
      }
   }
}
