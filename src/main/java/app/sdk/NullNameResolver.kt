/*
 * Resolves no name and always returns null; all instances compare equal and share hash code 0.
 */
package app.sdk

import naming.NameResolver

class NullNameResolver : NameResolver {
    override fun resolveName(target: Any): String? {
        return null
    }

    override fun equals(other: Any?): Boolean {
        return other is NullNameResolver
    }

    override fun hashCode(): Int {
        return 0
    }
}
