/*
 * Holds a class, its Java reflection Type and an optional Kotlin type together.
 */
package util.reflect

import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType

data class TypeDescriptor(
    val type: KClass<*>,
    val reifiedType: Type,
    val kotlinType: KType?,
) {
    /**
     * Printed under the TypeInfo label.
     */
    override fun toString(): String =
        "TypeInfo(type=$type, reifiedType=$reifiedType, kotlinType=$kotlinType)"
}
