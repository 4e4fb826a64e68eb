/*
 * Small runtime-type helpers: class-based instance checks and TypeDescriptor construction.
 */
package util.reflect

import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType

fun Any.isInstanceOfType(type: KClass<*>): Boolean = type.java.isInstance(this)

/**
 * Takes reifiedType before kClass, unlike the TypeDescriptor constructor's order.
 */
fun createTypeDescriptor(
    reifiedType: Type,
    kClass: KClass<*>,
    kotlinType: KType?,
): TypeDescriptor = TypeDescriptor(kClass, reifiedType, kotlinType)
