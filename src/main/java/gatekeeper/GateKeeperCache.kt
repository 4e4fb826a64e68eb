/*
 * Caches gate keeper lists per app id. Each list is stored as a name-keyed map, and a later save
 * for the same app id replaces that map.
 */
package gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperCache {
    private val cache = ConcurrentHashMap<String, Map<String, GateKeeper>>()

    /**
     * Returns null for an unknown app id. Otherwise it returns a new list in map iteration order,
     * which may differ from the saved order.
     */
    fun getGateKeepers(appId: String): List<GateKeeper>? =
        cache[appId]?.let { map ->
            val result = ArrayList<GateKeeper>(map.size)
            for ((_, value) in map) {
                result.add(value)
            }
            result
        }

    fun saveGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        val map = ConcurrentHashMap<String, GateKeeper>()
        for (gk in gateKeeperList) {
            // Entries with the same name collapse, and the last one wins.
            map[gk.name] = gk
        }
        cache[appId] = map
    }
}
