package valdatia.view

/**
 * Exactly one of these four states describes the related-jobs area at a time, so a `when` over
 * them needs no else branch.
 */
internal sealed class RelatedJobsViewState {
    object RelatedJobsLoading : RelatedJobsViewState()
    data class RelatedJobsLoaded(
        val jobs: List<*>,
        val startedFromSearch: Boolean,
        val npsSubmitted: Boolean
    ) : RelatedJobsViewState()
    object RelatedJobsError : RelatedJobsViewState()
    object RelatedJobsRefreshing : RelatedJobsViewState()
}
