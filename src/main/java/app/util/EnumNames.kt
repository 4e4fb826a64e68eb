package app.util

/**
 * Turns a snake_case or UPPER_SNAKE_CASE name into the CamelCase of an enum entry, e.g.
 * "role_interest" and "ROLE_INTEREST" both become "RoleInterest".
 */
fun String.formattedEnumName(): String =
    trim().split('_', '-', ' ').filter { it.isNotEmpty() }.joinToString("") { part ->
        part.lowercase().replaceFirstChar { it.uppercaseChar() }
    }
