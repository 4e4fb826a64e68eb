/*
 * Reports whether event data holds a session, view, error or any resource.
 */
package rum.support

import rum.model.EventData

internal fun EventData.hasAnyData(): Boolean {
    return (session != null
            || view != null
            || error != null
            || (!resources.isEmpty()))
}
