/*
 * Drives a role picker in two modes: multi-select, where taps toggle role and industry pairs up to
 * a limit and the list is reported on onRetry, and single-select, where a tap reports the chosen
 * role at once. Options are loaded with setRoleOptions, then setPreselectedRoles or
 * setPreselectedRole picks the mode and resets search and limit state. Five state flows feed the
 * mapper's UI state. Search filters the loaded roles by name and hides the role with OTHER_ROLE_ID
 * unless includeOther is set.
 */
package com.dorvodex.android.features.myprofile.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.myprofile.form.RoleOptionMapper
import app.profile.career.ProfileSheetCallbacks
import app.profile.career.RoleCategorySelection
import com.dorvodex.android.features.myprofile.domain.IndustryRoleData
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class RoleSelectionViewModel(
    private val mapper: RoleOptionMapper
) : ViewModel(), ProfileSheetCallbacks {

    val events = MutableSharedFlow<RoleSelectionEvent>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private var includeOther = false
    private var allRoles:  List<IndustryRoleData> = emptyList()
    private val visibleRoles = MutableStateFlow<List<IndustryRoleData>>(emptyList())
    private val preselectMode = MutableStateFlow(false)
    private val selectedRoles: MutableStateFlow<List<RoleCategorySelection>> =
        MutableStateFlow(emptyList())
    private val maxReached = MutableStateFlow(false)
    private val searchText = MutableStateFlow("")
    val uiState = combine(
        visibleRoles,
        preselectMode,
        selectedRoles,
        searchText,
        maxReached
    ) { roles, preselectMode, selectedRoles, searchText, maxReached ->
        mapper.mapUiState(
            this,
            selectedRoles,
            roles,
            searchText,
            preselectMode,
            maxReached
        )
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, mapper.initialUiState(this))

    /**
     * Keeps every loaded role except the one whose id is OTHER_ROLE_ID, unless includeOther is
     * true.
     */
    private fun filterVisibleRoles() = allRoles.filter { role -> includeOther || role.roleId != OTHER_ROLE_ID }

    /**
     * Resets search text and the max-reached flag on each mode change, then rebuilds the visible
     * list from allRoles, so options should already be loaded.
     */
    private fun applyRoles(
        preselect: Boolean,
        roles: List<RoleCategorySelection>,
        includeOther: Boolean
    ) {
        this.includeOther = includeOther
        this.selectedRoles.value = roles
        this.preselectMode.value = preselect
        this.searchText.value = ""
        this.maxReached.value = false
        this.visibleRoles.value = filterVisibleRoles()
    }

    /**
     * Returns a new list without storing it, so the caller can reject it. A pair matches only when
     * both ids are equal, so one role under two industries counts as two entries.
     */
    private fun toggleSelectedRole(
        roleId: String,
        industryId: String
    ): List<RoleCategorySelection> {
        val currentlySelected = selectedRoles.value
        val isRoleAlreadySelected = currentlySelected.any { selected ->
            selected.roleId == roleId && selected.industryId == industryId
        }

        return if (isRoleAlreadySelected) {
            selectedRoles.value.filterNot { selected ->
                selected.roleId == roleId && selected.industryId == industryId
            }
        } else {
            currentlySelected + RoleCategorySelection(roleId, industryId)
        }
    }

    /**
     * Multi-select mode: taps in onResult toggle entries instead of reporting one choice.
     */
    fun setPreselectedRoles(
        preselectedRoles: List<RoleCategorySelection>,
        includeOther: Boolean
    ) {
        applyRoles(
            preselect = true,
            roles = preselectedRoles,
            includeOther = includeOther
        )
    }

    /**
     * Single-select mode; a null role becomes an empty selection rather than a list holding null.
     */
    fun setPreselectedRole(
        preselectedRole: RoleCategorySelection?,
        includeOther: Boolean
    ) {
        applyRoles(
            preselect = false,
            roles = preselectedRole?.let(::listOf) ?: emptyList(),
            includeOther = includeOther
        )
    }

    /**
     * Stored unfiltered; the other-role rule and the search text apply only on the next applyRoles
     * or onSelected call.
     */
    fun setRoleOptions(roleOptions: List<IndustryRoleData>) {
        this.visibleRoles.value = roleOptions
        this.allRoles = roleOptions
    }

    /**
     * Name filtering stacks on the other-role rule, so that role stays hidden during search unless
     * included.
     */
    override fun onSelected(text: String) {
        searchText.value = text
        visibleRoles.value = filterVisibleRoles().filter { role ->
            role.roleName.contains(text, ignoreCase = true)
        }
    }

    /**
     * Reports the whole current multi-select list, which may be empty.
     */
    override fun onRetry() {
        events.tryEmit(RoleSelectionEvent.MultipleSelectedOptions(selectedRoles.value))
    }

    override fun onDismiss() {
        events.tryEmit(RoleSelectionEvent.Dismiss)
    }

    override fun onResult(limit: Int, roleId: String, industryId: String) {
        if (preselectMode.value) {
            // Multi-select: keep the previous selection when the toggle would exceed the limit
            val nextSelection = toggleSelectedRole(roleId, industryId)
            // Only adding can exceed the limit: with limit 3 and three selected, a fourth gives
            // size 4 > 3, so the selection stays and maxReached turns true; removing one always
            // passes and clears the flag.
            val shouldShowMaxReached = nextSelection.size > limit
            if (!shouldShowMaxReached) {
                selectedRoles.value = nextSelection
            }

            maxReached.value = shouldShowMaxReached
        } else {
            // first throws if the pair is not in the visible list, which is already narrowed by
            // the search text.
            val role = visibleRoles.value.first { role ->
                role.roleId == roleId && role.industryId == industryId
            }
            this.selectedRoles.value = listOf(
                RoleCategorySelection(
                    roleId = role.roleId,
                    industryId = role.industryId
                )
            )
            events.tryEmit(RoleSelectionEvent.SingleSelectedOption(
                roleId = roleId,
                roleName = role.roleName,
                industryId = role.industryId,
                industryName = role.industryName
            ))
        }
    }

    private companion object {
        /**
         * Compared exactly and case-sensitively against each role's roleId.
         */
        const val OTHER_ROLE_ID = "other"
    }
}
