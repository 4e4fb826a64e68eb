package app.util2

import java.security.MessageDigest
import java.util.Base64
import java.util.Locale

/**
 * Returns true if at least one character in [value] is contained
 * in the current String. Every character of [value] is checked.
 */
fun String.containsAnyChar(value: String): Boolean {
    // Keeps checking after a match. An empty value always yields false.
    var result = false
    value.forEach { char ->
        result = contains(char) || result
    }

    return result
}

/**
 * Returns a URL-safe Base64-encoded digest of this string using the specified [algorithm].
 *
 * The string is first converted to UTF-8 bytes, then hashed using the provided
 * [MessageDigest] algorithm (e.g., `"SHA-256"`). The resulting digest is returned
 * as a URL-safe Base64 string without padding.
 *
 * If the [algorithm] is not supported, a [java.security.NoSuchAlgorithmException]
 * is thrown.
 *
 * Example:
 * ```
 * "hello".digestUrlSafe("SHA-256")
 * ```
 */
fun String.digestUrlSafe(algorithm: String): String {
    // Same input and algorithm always give the same output. "SHA-256" gives 32 bytes, which encode
    // to 43 characters without padding.
    val digest = MessageDigest
        .getInstance(algorithm)
        .digest(this.toByteArray(Charsets.UTF_8))
    return Base64
        .getUrlEncoder()
        .withoutPadding()
        .encodeToString(digest)
}

/**
 * Returns an [IntRange] for the first occurrence of [matchWith] in this string,
 * or `null` if the substring is not found.
 *
 * The range starts at the index of the match and its [IntRange.last] is the index
 * just past the match (start + [matchWith] length).
 *
 * Example:
 * ```
 * val range = "[0,8]/index.html".indexOfRange("[0,8]")
 * // range = 0..5
 * ```
 *
 * @param matchWith the substring to search for
 * @param ignoreCase whether matching should be case-insensitive (default = false)
 * @return an [IntRange] or `null` if not found
 */
internal fun String.indexOfRange(
    matchWith: String,
    ignoreCase: Boolean = false,
): IntRange? {
    val index = indexOf(matchWith, startIndex = 0, ignoreCase = ignoreCase)
    if (index == -1) return null
    // The last value is the end index of the match, so "abcd".indexOfRange("bc") gives 1..3. An
    // empty matchWith gives 0..0.
    return IntRange(index, index + matchWith.length)
}

/**
 * Converts a string in `snake_case` format to `PascalCase`.
 *
 * The function lowercases the whole string, splits it on underscores,
 * capitalizes the first letter of each segment, and concatenates the results.
 *
 * Examples:
 * ```
 * "simple_test_name".pascalCase()             // "SimpleTestName"
 * "testAllCapsSimple".pascalCase()            // "Testallcapssimple"
 * "MyPropertyName123".pascalCase()            // "Mypropertyname123"
 * "already_PascalCase".pascalCase()           // "AlreadyPascalcase"
 * ```
 */
fun String.toPascalCase(): String = lowercase()
    .split("_")
    .joinToString("") {
        // Lowercasing first drops inner capitals. Empty segments from leading or doubled "_" add
        // nothing, so "_a__b" gives "AB".
        capitalizeFirst(it)
    }

/**
 * Guards it[0] against the empty segments that split produces.
 */
private fun capitalizeFirst(it: String): String =
    if (it.isNotEmpty()) it[0].uppercaseChar() + it.substring(1) else it

/**
 * Converts a space-separated string like "this is a TITLE" to "This Is A Title".
 *
 * Handles:
 * - Single/multiple spaces
 * - Mixed case
 * - Empty strings or single words
 *
 * Example:
 * "this is a TITLE".toTitleCase() → "This Is A Title"
 * "UNEXPECTED mix OF cases".toTitleCase() → "Unexpected Mix Of Cases"
 */
fun String.toTitleCase(): String = split(" ")
    .joinToString(" ") { word ->
        capitalizeWord(word)
    }

private fun capitalizeWord(word: String): String {
    // The whole word is lowercased so only its first letter ends up capitalized. titlecase()
    // covers letters whose title form differs from uppercase.
    val normalized = word.lowercase()
    return if (normalized.isNotEmpty()) {
        normalized[0].let { if (it.isLowerCase()) it.titlecase() else it.toString() } +
            normalized.substring(1)
    } else {
        // Consecutive spaces yield empty words that stay empty, so joinToString keeps the original
        // spacing.
        normalized
    }
}

/** The string helpers above for callers that name them through StringUtils. */
object StringUtils {
    fun indexOfRange(text: String, matchWith: String, ignoreCase: Boolean = false): IntRange? =
        text.indexOfRange(matchWith, ignoreCase)
}
