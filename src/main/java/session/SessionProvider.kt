package session

/** Gives the current value each time it is read, e.g. the analytics session in progress. */
fun interface SessionProvider<T> {
    fun get(): T
}
