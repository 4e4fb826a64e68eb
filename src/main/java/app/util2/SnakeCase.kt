package app.util2

import java.util.Locale

/**
 * Utility object for converting strings to snake_case format.
 *
 * The function handles uppercase letters, digits, mixed case, and special characters.
 *
 * Examples:
 * - "hello world" → "hello world"
 * - "camelCase" → "camel_case"
 * - "InputJson" → "input_json"
 * - "testAllCapsSimple" -> "test_all_caps_simple"
 * - "MyPropertyName123" → "my_property_name_123"
 * - "SimpleTest123Name" → "simple_test_123_name"
 */
internal object SnakeCase {
    /**
     * Each uppercase letter after the first opens a new "_" segment. Spaces and other characters
     * pass through unchanged, and "ABC" gives "a_b_c".
     */
    fun toSnakeCase(value: CharSequence): String =
        buildString {
            value.forEachIndexed { idx, c: Char ->
                if (idx == 0) {
                    append(c.lowercase())
                } else {
                    if (c.isUpperCase()) {
                        append('_').append(c.lowercase())
                    } else if (c.isDigit()) {
                        // Only the first digit of a run gets the underscore, so "Name123" gives
                        // "name_123" and not "name_1_2_3".
                        if (!value[idx - 1].isDigit()) {
                            append('_').append(c)
                        } else {
                            append(c)
                        }
                    } else {
                        append(c)
                    }
                }
            }
        }
}
