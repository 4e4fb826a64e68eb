/*
 * Stateless snake_case conversion for analytics values.
 */
package naming

/** Turns an enum constant's CamelCase name into the snake_case value analytics sends, e.g. "OneClickApply" into "one_click_apply". */
object NameToValueConverter {
    /**
     * Only a lowercase letter or digit followed by a capital gets an underscore, so "URLPath"
     * becomes "urlpath".
     */
    fun convert(name: String): String =
        name.replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").lowercase()
}
