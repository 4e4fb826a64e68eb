package com.dorvodex.android.analytics.behaviour

/**
 * Builder-style event: each put merges into properties and returns this; a later put with the same
 * key replaces the earlier value.
 */
data class Event(val name: String, var properties: Map<String, String>) {
    fun put(vararg props: Pair<String, String>): Event {
        properties = properties + props
        return this
    }

    // Values longer than the limit are split into numbered keys: key_1, key_2, ...
    fun putChunked(key: String, value: String, length: Int = 90): Event {
        // A value of exactly the limit keeps its plain key; 200 characters at 90 gives url_1,
        // url_2, url_3 of 90, 90 and 20.
        if (value.length <= length) {
            put(key to value)
        } else {
            value.chunked(length).forEachIndexed { i, chunk ->
                put("${key}_${i + 1}" to chunk)
            }
        }

        return this
    }
}
