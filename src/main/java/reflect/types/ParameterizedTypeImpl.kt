/*
 * Builds a ParameterizedType from a raw class, an optional owner and a list of arguments. Its
 * equality and hash agree with any ParameterizedType, and its name is built as owner$Simple or the
 * raw type, followed by <arg, ...>.
 */
package reflect.types

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal class ParameterizedTypeImpl(
    private val rawType: Class<*>,
    private val ownerType: Type?,
    typeArguments: List<Type>
) : ParameterizedType {

    /**
     * The list is copied into an array once, and getActualTypeArguments returns that same array
     * each time.
     */
    private val typeArguments: Array<Type> = typeArguments.toTypedArray()

    override fun getRawType(): Type = rawType

    override fun getOwnerType(): Type? = ownerType

    override fun getActualTypeArguments(): Array<Type> = typeArguments

    override fun equals(other: Any?): Boolean {
        // Compares against any ParameterizedType, not only this class, and compares the argument
        // arrays element by element.
        return other is ParameterizedType &&
                rawType == other.rawType &&
                ownerType == other.ownerType &&
                getActualTypeArguments().contentEquals(other.actualTypeArguments)
    }

    override fun getTypeName(): String {
        val stringBuilder = StringBuilder()

        if (ownerType != null) {
            stringBuilder.append(ownerType.typeToString())
            // With an owner, the name joins the owner and the simple name, as in Outer$Inner.
            stringBuilder.append("$")
            stringBuilder.append(rawType.simpleName)
        } else {
            stringBuilder.append(rawType.typeToString())
        }

        // A type with no arguments gets no angle brackets at all.
        if (typeArguments.isNotEmpty()) {
            typeArguments.joinTo(stringBuilder, separator = ", ", prefix = "<", postfix = ">") {
                it.typeToString()
            }
        }

        return stringBuilder.toString()
    }

    override fun hashCode(): Int {
        // Built only from the fields that equals compares, so equal instances of this class hash
        // alike.
        return rawType.hashCode() xor
                (ownerType?.hashCode() ?: 0) xor
                getActualTypeArguments().contentHashCode()
    }

    override fun toString(): String = typeName
}
