/*
 * Renders each byte as two lowercase hex digits; masking keeps negative bytes unsigned.
 */
package app.util3

fun ByteArray.toHex(): String {
    val hex = "0123456789abcdef"

    return this.fold(StringBuilder(size * 2)) { sb, byte ->
        sb.append(hex[(byte.toInt() and 0xFF) shr 4])
            .append(hex[byte.toInt() and 0x0F])
    }.toString()
}
