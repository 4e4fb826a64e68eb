/*
 * Wraps a list of strings that callers reach only as an Iterable.
 */
package app.core

class ConfigObserverList(
    private val remoteConfigManager: RemoteConfigManager
) {

    private val observers: MutableList<String> = mutableListOf()

    public fun getObservers(): Iterable<String> = observers
}
