/*
 * Backs the onboarding sheet for choosing industries and roles. On creation it loads roles for the
 * default locale, flattens them and shows all but the "other" role. If the load returns null, it
 * posts an error snackbar instead. The search text, the filtered results, the selection and the
 * limit flag are separate state flows that the mapper combines into uiState. The mapper gets this
 * object as the callbacks, so search, selection and dismiss actions from the sheet come back here.
 * Retry and dismiss both emit Dismiss on events.
 */
package app.onboarding2

import com.dorvodex.android.R
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.jobs.UserRepository
import app.myprofile.form.RoleOptionMapper
import app.profile.LocalizedRoleProvider
import app.profile.RoleSorter
import app.profile.career.ProfileSheetCallbacks
import app.profile.career.RoleCategorySelection
import app.snackbar.SnackBarMessage
import com.dorvodex.android.features.myprofile.domain.IndustryRoleData
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.util.Locale

internal class IndustryRolePickerViewModel(
    userRepository: UserRepository,
    private val getIndustriesAndRolesUseCase: LocalizedRoleProvider,
    private val filterAndOrderIndustriesAndRolesUseCase: RoleSorter,
    private val mapper: RoleOptionMapper,
) : ViewModel(), ProfileSheetCallbacks {
    /**
     * A one-slot buffer with DROP_OLDEST means tryEmit never suspends. When no collector keeps up,
     * only the newest event is kept.
     */
    val events = MutableSharedFlow<Event2>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val userState = userRepository.userIdFlow
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            userRepository.getUserId(),
        )

    val country = userRepository.getCountryFlow()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), userRepository.currentCountry())

    /**
     * Stays empty until the load in init finishes, so any search before then gives an empty
     * result.
     */
    var industriesAndRoles = emptyList<IndustryRoleData>()

    private val searchResults = MutableStateFlow<List<IndustryRoleData>>(emptyList())
    private val searchQuery = MutableStateFlow("")
    val selectedIndustryRoles = MutableStateFlow<List<RoleCategorySelection>>(emptyList())
    private val isSelectionLimitExceeded = MutableStateFlow(false)

    /**
     * Rebuilt whenever any of the four flows changes. Before the first subscriber arrives, it
     * holds mapper.initialState.
     */
    val uiState = combine(
        searchResults,
        searchQuery,
        selectedIndustryRoles,
        isSelectionLimitExceeded,
    ) { queryResults, query, selectedRoles, isSelectionLimitExceeded ->
        mapper.toUiState(
            callbacks = this,
            selectedIndustryRoles = selectedRoles,
            roles = queryResults,
            searchQuery = query,
            isOnboarding = true,
            isSelectionLimitExceeded = isSelectionLimitExceeded
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        mapper.initialState(this),
    )


    private val snackBarMessage = mutableStateOf<SnackBarMessage?>(null)

    init {
        viewModelScope.launch {
            val industriesAndRolesResponse =
                getIndustriesAndRolesUseCase.getRolesForLocale(Locale.getDefault())

            if (industriesAndRolesResponse != null) {
                industriesAndRoles =
                    filterAndOrderIndustriesAndRolesUseCase.flattenRoles(industriesAndRolesResponse, true)
                // The first results are the full flattened list without "other", which matches an
                // empty search query.
                searchResults.value = getIndustriesExcludingOther()
            } else {
                setSnackBarMessage(
                    SnackBarMessage(
                        message = R.string.common_components_something_went_wrong_message,
                        type = SnackBarMessage.Type.Error
                    ) { onSnackBarMessageDismissed() }
                )
            }
        }
    }

    fun getCurrentSnackBarMessage(): SnackBarMessage? {
        return snackBarMessage.value
    }

    fun getIndustriesExcludingOther(): List<IndustryRoleData> {
        // Matches on roleId alone, so an "other" role under any industry is removed.
        return industriesAndRoles.filter { it.roleId != "other" }
    }

    private fun onSnackBarMessageDismissed() {
        setSnackBarMessage(null)
    }

    private fun setSnackBarMessage(message: SnackBarMessage?) {
        snackBarMessage.value = message
    }

    private fun toggleSelectedIndustryRole(
        roleId: String,
        industryId: String
    ): List<RoleCategorySelection> {
        val currentSelected = selectedIndustryRoles.value
        // Check if the exact key combination already exists
        val exists =
            currentSelected.any { it.roleId == roleId && it.industryId == industryId }

        // A selection is keyed by both ids, so the same role under two industries counts as two
        // entries. A new list is returned and the state is not written; onResult decides whether
        // to keep it.
        return if (exists) {
            currentSelected.filterNot { it.roleId == roleId && it.industryId == industryId }
        } else {
            currentSelected.plus(RoleCategorySelection(roleId, industryId))
        }
    }

    override fun onSelected(text: String) {
        this.searchQuery.value = text
        // Each search filters the full list again rather than narrowing the previous results. An
        // empty text matches every role.
        this.searchResults.value = getIndustriesExcludingOther().filter { role ->
            role.roleName.contains(text, ignoreCase = true)
        }
    }

    /**
     * Retry does not reload. It emits the same Dismiss event as onDismiss.
     */
    override fun onRetry() {
        events.tryEmit(Event2.Dismiss)
    }

    override fun onDismiss() {
        events.tryEmit(Event2.Dismiss)
    }

    /**
     * Called when a job role result is selected.
     */
    override fun onResult(
        limit: Int,
        roleId: String,
        industryId: String
    ) {
        // For example, with limit 3 and three roles chosen, adding a fourth gives size 4, so the
        // selection stays as it was and the flag turns true. Removing one gives size 2, which is
        // stored, and the flag is cleared.
        val updatedSelectedRoles = toggleSelectedIndustryRole(roleId, industryId)

        if (updatedSelectedRoles.size <= limit) {
            selectedIndustryRoles.value = updatedSelectedRoles
            isSelectionLimitExceeded.value = false
        } else {
            isSelectionLimitExceeded.value = true
        }
    }
}
