/*
 * Bundles one job card's data with its action callbacks; apply and long-press are nullable.
 */
package app.evleren.view

import myjobs.screen.JobCardData

data class JobViewState(
    val jobData: JobCardData,
    val onSaveJob: () -> Unit,
    val onLoadJobDetail: () -> Unit,
    val onJobApply: (() -> Unit)?,
    val onLongPress: (() -> Unit)?,
)
