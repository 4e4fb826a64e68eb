/*
 * Supplies a JobFilterChain for a boolean enabled flag given by the caller.
 */
package providers;

import app.jobs.filter.JobFilterChain;

public interface ComponentProvider {
   JobFilterChain provide(boolean enabled);
}
