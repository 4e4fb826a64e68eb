/*
 * Single-method contract for turning any object into a display name.
 */
package naming

/**
 * Gives a display name for an object, or null when it has none.
 */
interface NameResolver {
    fun resolveName(target: Any): String?
}
