package app.evleren.view

/**
 * The matches body; loadJobs loads the matching jobs again.
 */
data class JobMatch(val loadJobs: () -> Unit)
