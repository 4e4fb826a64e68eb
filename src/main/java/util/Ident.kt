package util

/**
 * Joins a caller-chosen prefix and a key into one saved-state key, so trackers sharing a Bundle
 * keep their entries apart.
 */
infix fun String.ident(key: String): String = this + "_" + key
