/*
 * Adds captured pattern groups to routes by wrapping them. Everything except getGroup, including
 * posted events, goes to the wrapped routes.
 */
package routing

/** The same routes with the groups captured by a matched pattern. */
class MatchedRoutes(private val routes: DeepLinkRoutes, private val groups: Map<String, String>) : DeepLinkRoutes by routes {

    override fun getGroup(name: String): String = groups[name] ?: routes.getGroup(name)
}

/**
 * Names the match's groups in order; an empty name skips its group. Null when the pattern has
 * fewer groups than names.
 */
fun matchGroups(match: MatchResult, vararg groupNames: String): Map<String, String>? {
    // groupValues holds the whole match first, so it must be longer than the list of names. For
    // example, two groups with the names ("id", "") give {id=first group}.
    if (match.groupValues.size <= groupNames.size) return null
    return groupNames.withIndex()
        .filter { it.value.isNotEmpty() }
        .associate { it.value to match.groupValues[it.index + 1] }
}
