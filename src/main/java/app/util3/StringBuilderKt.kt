/*
 * Appends the separator only after existing content, returning the builder for chaining.
 */
package app.util3

fun StringBuilder.appendSeparator(c: Char): StringBuilder {
    if (this.length > 0) {
        this.append(c)
    }
    return this
}
