// Stands in for the Hubble SDK's DIAware (the Hubble client library is not served): gives its
// implementors the SDK container as `di`.
package injection

import inject.hubbleDI
import org.kodein.di.DI
import org.kodein.di.DirectDI
import org.kodein.di.direct

interface DIAware {
    val di: DirectDI
        get() = DI.hubbleDI.direct
}
