/*
 * Drives a saved-alerts screen: it follows the signed-in user id and, while it is null, shows a
 * sign-in prompt, otherwise collects the repository's alert list into Loading, Empty, Error or
 * Content states. The screen reads viewState, a Compose state written only through setState, and
 * observes effects for one-off navigation events posted to a SingleLiveEvent. observeUserIdChanges
 * starts in init and doubles as the retry and failure path, so every retry restarts from the user
 * id. Dismissing and email toggling change the shown list first, then call the repository.
 */
package com.dorvodex.android.features.quanoza.presentation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.SettingsStore
import app.jobs.UserRepository
import app.loginform.AuthInterimCallbacks
import app.network.FeatureFlag
import app.network.FeatureManager
import auth.screen.UnauthenticatedViewState
import com.dorvodex.android.R
import app.quanoza.domain.SavedAlertRepository
import com.dorvodex.android.domain.JoraException
import com.dorvodex.android.domain.SavedAlert
import com.dorvodex.android.domain.mapToErrorType
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.ng.domain.SearchContext
import com.dorvodex.android.ng.domain.SourcePage
import effects.SingleLiveEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AlertsViewModel(
    private val appPreferences: SettingsStore,
    private val repo: SavedAlertRepository,
    private val userRepo: UserRepository,
    private val featureManager: FeatureManager,
) : ViewModel(), AuthInterimCallbacks {

    /**
     * Holds the user-id collection; replaced and cancelled on every call to observeUserIdChanges
     * so only one collector runs.
     */
    private var userIdJob: Job? = null
    /**
     * Holds the alert collection; cancelled on reload and on sign-out so an old collector cannot
     * overwrite newer state.
     */
    private var alertsJob: Job? = null
    var viewState by mutableStateOf<ViewState>(ViewState.Loading)
        private set
    /**
     * Kept private so only this class posts effects; the screen sees it through the read-only
     * effects property.
     */
    private val pending = SingleLiveEvent<Effect>()
    val effects: LiveData<Effect> = pending

    init {
        observeUserIdChanges()
    }

    /**
     * Each state carries its own callbacks, so the screen needs no direct reference back to this
     * class.
     */
    sealed class ViewState {
        object Loading : ViewState()
        data class Empty(val onSearchClicked: () -> Unit) : ViewState()
        data class Error(val onRetryClicked: () -> Unit, val errorType: JoraException) : ViewState()
        data class Content(val alerts: List<AlertListItem>) : ViewState() {
            data class AlertListItem(
                val id: String,
                val alert: SavedAlert,
                val onAlertClicked: (SavedAlert) -> Unit,
                val onDismissed: (SavedAlert) -> Unit,
                val onEmailToggled: (SavedAlert, Boolean) -> Unit,
            )
        }

        data class Unauthenticated(val viewState: UnauthenticatedViewState) : ViewState()
    }

    sealed class Effect {
        data object ShowSearchForm : Effect()
        data class ExecuteSearch(
            val searchInputs: SearchInputs,
        ) : Effect()

        data class SignIn(
            val isBrowserAuth: Boolean,
        ) : Effect()
        data class SignUp(
            val isBrowserAuth: Boolean,
        ) : Effect()
    }

    private fun loadAlerts() {
        setState(ViewState.Loading)
        // A fresh random number per load is appended to every item id in showAlerts, so alert "a1"
        // may become "a1-0.42" on one load and a different id after the next.
        val alertId = Math.random()
        alertsJob?.cancel()
        alertsJob = viewModelScope.launch {
            // A null emission means no list is held yet, so it asks the repository to load one and
            // waits for the next emission; a load failure shows Error whose retry restarts user
            // observation.
            repo.data.collect { quanoZa ->
                if (quanoZa != null) {

                    showAlerts(quanoZa, alertId)
                } else {
                    runCatching<Unit> {
                        repo.loadQuanoZa(appPreferences.user.userId, appPreferences.siteId, true)
                    }.getOrElse {
                        setState(
                            ViewState.Error(
                                ::observeUserIdChanges,
                                it.mapToErrorType()
                            )
                        )
                    }
                }
            }
        }
    }

    private fun observeUserIdChanges() {
        userIdJob?.cancel()
        userIdJob = viewModelScope.launch {
            userRepo.userIdFlow.collect { userId ->
                if (userId == null) {
                    // Stops alert collection first so a late alert emission cannot replace the
                    // unauthenticated state.
                    alertsJob?.cancel()
                    setState(ViewState.Unauthenticated(
                        UnauthenticatedViewState(
                            imageResId = R.drawable.ic_illu_alert_unauth,
                            title = R.string.unauthenticated_saved_alerts_title,
                            description = R.string.unauthenticated_saved_alerts_description,
                            onCreateAccountClicked = ::onCreateAccountClicked,
                            onLogInClicked = ::onLogInClicked
                        )
                    ))
                } else {
                    // Each non-null emission, including a repeat of the same id, restarts alert
                    // loading and shows Loading again.
                    loadAlerts()
                }
            }
        }
    }

    /**
     * An empty list gives Empty, whose search button posts ShowSearchForm; otherwise each alert is
     * wrapped with this class's handlers.
     */
    private fun showAlerts(alerts: List<SavedAlert>, alertId: Double) {
        viewModelScope.launch {
            val newState = when {
                alerts.isEmpty() -> ViewState.Empty(
                    onSearchClicked = { pending.post(Effect.ShowSearchForm) }
                )

                else -> ViewState.Content(alerts.map {
                    ViewState.Content.AlertListItem(
                        id = it.id + "-" + alertId,
                        alert = it,
                        onAlertClicked = ::onAlertClicked,
                        onDismissed = ::onAlertDismissed,
                        onEmailToggled = ::onEmailToggled
                    )
                })
            }
            setState(newState)
        }
    }

    private fun onAlertClicked(savedAlert: SavedAlert) {
        viewModelScope.launch {
            pending.post(Effect.ExecuteSearch(SearchInputs(
                searchParams = savedAlert.searchParams,
                searchContext = SearchContext(SourcePage.QuanoZa)
            )))
        }
    }

    private fun onAlertDismissed(savedAlert: SavedAlert) {
        // Removes the tapped item from the shown list at once, matching by whole-alert equality,
        // before the repository delete runs.
        val content = viewState as ViewState.Content
        val index = content.alerts.indexOfFirst { it.alert == savedAlert }
        val alert = content.alerts[index]
        val mutableList = content.alerts.toMutableList()
        mutableList.remove(alert)
        setState(ViewState.Content(mutableList))

        viewModelScope.launch {
            runCatching<Unit> {
                repo.deleteSavedSearch(
                    SettingsStore.user.userId,
                    savedAlert.id
                )
            }.onFailure {
                // On delete failure the list is rebuilt from the repository via a fresh
                // observation, which drops the removed-but-undeleted item.
                observeUserIdChanges()
            }
        }
    }

    /**
     * Flips emailEnabled on the shown item straight away; on repository failure the list is
     * rebuilt from the snapshot taken before the toggle, matching by id.
     */
    private fun onEmailToggled(savedAlert: SavedAlert, value: Boolean) {
        val newSavedAlert = savedAlert.copy(emailEnabled = value)
        val content = viewState as ViewState.Content
        setState(ViewState.Content(
            content.alerts.map { item ->
                if (item.alert.id == newSavedAlert.id) item.copy(alert = newSavedAlert) else item
            }
        ))
        viewModelScope.launch {
            runCatching {
                repo.updateSavedSearchEmail(appPreferences.user.userId, newSavedAlert)
            }.onFailure {
                // restore old state
                setState(ViewState.Content(
                    content.alerts.map { item ->
                        if (item.alert.id == newSavedAlert.id) item.copy(alert = savedAlert) else item
                    }
                ))
            }
        }
    }

    /**
     * The single write point for viewState.
     */
    private fun setState(newState: ViewState) {
        viewState = newState
    }

    /**
     * Reads the browser-authentication flag at click time, so SignIn carries the flag's current
     * value.
     */
    override fun onLogInClicked() {
        viewModelScope.launch {
            pending.post(
                Effect.SignIn(
                    featureManager.isEnabled(FeatureFlag.BROWSER_BASED_AUTHENTICATION)
                )
            )
        }
    }

    /**
     * Same as sign-in but posts SignUp, also with the flag read at click time.
     */
    override fun onCreateAccountClicked() {
        viewModelScope.launch {
            pending.post(
                Effect.SignUp(
                    featureManager.isEnabled(FeatureFlag.BROWSER_BASED_AUTHENTICATION)
                )
            )
        }
    }
}
