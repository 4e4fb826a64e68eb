package job.model

/** The part of a text that matched a query, as character indexes: MatchRange(0, 5) for "nurse". */
typealias MatchRange = IntRange
