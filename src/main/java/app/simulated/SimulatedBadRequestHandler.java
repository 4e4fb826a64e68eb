/*
 * Implements the onboarding repository so that every handle call fails like a simulated bad
 * request.
 */
package app.simulated;

import kotlin.coroutines.Continuation;
import onboarding.ProfileOnboardingRepository;

public final class SimulatedBadRequestHandler implements ProfileOnboardingRepository {
    @Override
    public Object handle(Continuation continuation) {
        // Throws before using the continuation, so no result ever returns.
        throw new IllegalArgumentException("Simulated HTTP 400 response");
    }
}
