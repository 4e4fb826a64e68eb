/*
 * Defines the row kinds a job list can hold: text rows built from an Int description, job cards
 * tied to a jobId string, and one row holding filters.
 */
package app.jobs.state

import myjobs.screen.AppliedCardData
import myjobs.screen.AppliedVideoScreeningCardData
import myjobs.screen.JobCardData

sealed class JobListState {
	data class MyReminderUiState(val descriptionText: Int): JobListState()
	
	data class MyInfoUiState(
		val descriptionText: Int,
		val key: Int,
	): JobListState()
	
	data class WarningUiState(val descriptionText: Int): JobListState()
	data class AppliedJobUiState(val jobId: String, val applyCardData: AppliedCardData): JobListState()
	data class SavedJobUiState(val jobId: String, val jobCardData: JobCardData): JobListState()
	/**
	 * The filters are typed as Any, so any code that reads them must check each element's type
	 * itself.
	 */
	data class AppliedJobMultipleFilterUiState(val filters: List<Any>): JobListState()
	data class AppliedVideoScreeningCardDataUiState(val jobId: String, val applyCardData: AppliedVideoScreeningCardData): JobListState()
}
