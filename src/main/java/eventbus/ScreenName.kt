/*
 * Identifies a screen by its text name, built from a string, a class's simple name or a navigation
 * destination's target. Equality compares only that text, so different sources that give the same
 * text reach the same bus and queue.
 */
package eventbus

import kotlin.reflect.KClass
import navigation.ScreenDestination

data class ScreenName(val textName: String) {
    constructor(klass: KClass<*>) : this(textName = nameOfClass(klass))
    constructor(destination: ScreenDestination) : this(destination.target)

    companion object {
        val DEFAULT = ScreenName("<Default>")
        val DEFAULT_ALIAS = DEFAULT

        fun getDefaultScreenName(): ScreenName {
            return DEFAULT
        }

        private fun nameOfClass(klass: KClass<*>): String {
            // Any::class maps to the default name, so a bus built from it shares the default
            // pending queue.
            if (klass == Any::class) {
                return DEFAULT.textName
            } else {
                return klass.java.simpleName
            }
        }
    }
}
