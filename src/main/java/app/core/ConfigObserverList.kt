package app.core

internal class ConfigObserverList(
    private val remoteConfigManager: RemoteConfigManager
) {

    /**
     * Starts empty; nothing in this class adds to it.
     */
    private val observers: MutableList<Any> = mutableListOf()

    public fun getObservers(): Iterable<Any> = observers
}
