/*
 * Turns the role list, the current selection and the search text into a RoleCategoryViewState for
 * the role picker. initialUiState, initialState and toUiState all delegate to mapUiState, so every
 * path wires the callbacks and builds rows the same way. The mapper keeps no state; each result
 * comes only from its arguments. Each row's onSelection captures that row's own role and industry
 * ids, so the callback receives the right pair whatever the list order.
 */
package app.myprofile.form

import com.dorvodex.android.R
import app.profile.career.ProfileSheetCallbacks
import app.profile.career.RoleCategorySelection
import app.profile.career.RoleCategoryViewState
import app.profile.career.RoleSuggestions
import com.dorvodex.android.features.myprofile.domain.IndustryRoleData
import javax.inject.Inject

/**
 * Builds the role picker's view state; every action goes to the given callbacks: typing to
 * onSelected, a row to onResult(limit, roleId, industryId), done to onRetry, close to onDismiss.
 */
class RoleOptionMapper @Inject constructor() {

    /** No roles yet, single select, no error. */
    fun initialUiState(callbacks: ProfileSheetCallbacks): RoleCategoryViewState =
        mapUiState(callbacks, emptyList(), emptyList(), "", false, false)

    /**
     * Gives the same empty state as initialUiState.
     */
    fun initialState(callbacks: ProfileSheetCallbacks): RoleCategoryViewState =
        initialUiState(callbacks)

    /**
     * One row per role, in the given order; a row is selected when its role and industry pair is
     * among the selected ones, and the part of its name matching the search text is marked.
     */
    fun mapUiState(
        callbacks: ProfileSheetCallbacks,
        selectedRoles: List<RoleCategorySelection>,
        roles: List<IndustryRoleData>,
        searchText: String,
        isMultiSelect: Boolean,
        maxReached: Boolean,
    ): RoleCategoryViewState =
        RoleCategoryViewState(
            onDismiss = callbacks::onDismiss,
            onDone = callbacks::onRetry,
            onRoleTextChange = callbacks::onSelected,
            roleSuggestions = RoleSuggestions(
                roles.map { role ->
                    val matchStart =
                        if (searchText.isEmpty()) -1 else role.roleName.indexOf(searchText, ignoreCase = true)
                    // matchStart is -1 both for an empty search and for no match, so neither case
                    // gets a highlight. The search ignores case and finds only the first hit: for
                    // example, "eng" in "Senior Engineer" gives 7.
                    RoleSuggestions.RoleSuggestion(
                        id = role.roleId,
                        name = role.roleName,
                        isSelected = selectedRoles.any {
                            // Both ids must match, so the same role id under another industry
                            // stays unselected. An empty selection leaves every row unselected.
                            it.roleId == role.roleId && it.industryId == role.industryId
                        },
                        onSelection = { limit -> callbacks.onResult(limit, role.roleId, role.industryId) },
                        matchingRange = if (matchStart < 0) null else matchStart..matchStart + searchText.length,
                    )
                }
            ),
            isMultiSelect = isMultiSelect,
            errorMessageResId = if (maxReached) R.string.roleSelector_maxRolesReached else null,
        )

    /** Onboarding picks several roles, so it is multi-select. */
    fun toUiState(
        callbacks: ProfileSheetCallbacks,
        selectedIndustryRoles: List<RoleCategorySelection>,
        roles: List<IndustryRoleData>,
        searchQuery: String,
        isOnboarding: Boolean,
        isSelectionLimitExceeded: Boolean,
    ): RoleCategoryViewState =
        mapUiState(callbacks, selectedIndustryRoles, roles, searchQuery, isOnboarding, isSelectionLimitExceeded)
}
