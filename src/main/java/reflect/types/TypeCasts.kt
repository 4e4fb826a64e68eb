package reflect.types

import kotlin.reflect.KClass

/**
 * Returns [value] cast to this class's type if it is an instance of this class, or null otherwise.
 */
internal fun <T : Any> KClass<T>.safeCast(value: Any?): T? {

    // Null or non-instances give null; isInstance guards the unchecked cast.
    return value.takeIf { isInstance(it) } as T?
}
