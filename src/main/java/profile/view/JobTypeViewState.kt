/*
 * Bundles two flags, isNew and show, with the job type pills.
 */
package profile.view

data class JobTypeViewState(
    val isNew: Boolean,
    val show: Boolean,
    val jobTypes: List<IdPillViewState>,
)
