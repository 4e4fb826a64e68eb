/*
 * Names reflected types for display.
 */
package reflect.types

import java.lang.reflect.Type

/**
 * A class's binary name, with "[]" once per array dimension after the element name (so
 * Array<IntArray> gives "int[][]"); any other type gives its toString().
 */
internal fun Type.typeToString(): String =
    if (this is Class<*>) {
        if (isArray) {
            // The sequence walks component types until getComponentType returns null, so its last
            // item is the element class. For example, Array<String> gives "java.lang.String[]".
            val unwrap = generateSequence(this, Class<*>::getComponentType)
            unwrap.last().name + "[]".repeat(unwrap.count() - 1)
        } else name
    } else toString()
