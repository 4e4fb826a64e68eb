// Stands in for the Hubble SDK's container (the Hubble client library is not served): DI.hubbleDI
// is built once from the modules that app.di.DIModuleLoader loads.
package inject

import org.kodein.di.DI

object HubbleContainer {
    private val modules = mutableListOf<DI.Module>()

    @Synchronized
    fun load(module: DI.Module) {
        if (modules.none { it.name == module.name }) modules += module
    }

    val di: DI by lazy { DI { modules.forEach { import(it) } } }
}

val DI.Companion.hubbleDI: DI
    get() = HubbleContainer.di
