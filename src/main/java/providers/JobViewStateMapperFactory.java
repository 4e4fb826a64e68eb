/*
 * Supplies a JobDetailMapper for a boolean enabled flag given by the caller.
 */
package providers;

import app.jobdetail.JobDetailMapper;

public interface JobViewStateMapperFactory {
   JobDetailMapper provide(boolean enabled);
}
