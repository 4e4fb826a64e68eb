/*
 * Builds the view-profile screen state by joining three flows: the profile resource, the new
 * fields for the view screen, and a role catalog fetched for the current locale. Each combined
 * emission is passed to viewProfileMapper, and the result is written to loadState. The mapped
 * state carries the callbacks for resume download and retry. resume stores the last successful
 * profile so that a later, different profile can raise a "saved" snack bar. Resume downloads
 * report their progress through the same snack bar state.
 */
package app.profile.career

import com.dorvodex.android.R
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.myprofile.form.ProfileViewMapper
import app.profile.LocalizedRoleProvider
import app.profile.ProfileSaver
import app.profile.ProfileSubmitter
import app.profile.ScreenRoleLoader
import app.profile3.Profile
import app.snackbar.SnackBarMessage
import resource.Resource
import com.dorvodex.android.ng.domain.Screen
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import profile.view.UiState

class CreateEditProfileViewModel(
    private val observeProfile: ProfileSubmitter,
    private val getIndustriesAndRoles: LocalizedRoleProvider,
    private val downloadResume: ProfileSaver,
    private val viewProfileMapper: ProfileViewMapper,
    private val getNewFieldsUseCase: ScreenRoleLoader
) : ViewModel() {

    /**
     * Last profile taken from a Success resource. It stays null until the first success, so the
     * first load never counts as a save.
     */
    private var resume: Profile? = null

    /**
     * Kept so that loadProfile can cancel the previous collection before it starts a new one.
     */
    private var loadJob: Job? = null

    private var _loadState: UiState by mutableStateOf(
        value = UiState.LoadingState
    )
    val loadState: UiState
        get() = _loadState

    private var _snackBarMessage: SnackBarMessage? by mutableStateOf(null)
    val snackBarMessage: SnackBarMessage?
        get() = _snackBarMessage

    /**
     * Starts at the device default locale. A MutableStateFlow does not emit a value equal to its
     * current one, so setting the same locale again fetches nothing.
     */
    private val localeState = MutableStateFlow(Locale.getDefault())

    init {
        loadProfile()
    }

    private fun loadProfile() {
        // Retry calls this method again through onErrorRetryClicked. Without the cancel, two
        // collectors would race to write loadState.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // transformLatest cancels the new-fields collection for the older profile whenever a
            // newer profile arrives, so each pair holds the latest profile.
            val profile = observeProfile.submitProfile()
                .transformLatest { profile ->
                    getNewFieldsUseCase.loadRolesForScreen(Screen.ViewProfile)
                        .map { newFields ->
                            profile to newFields
                        }
                        .let {
                            emitAll(it)
                        }

                }


            // Each locale value, including the initial one, triggers a fresh role lookup for that
            // locale.
            val roleMap = flow {
                localeState.collect { locale ->
                    emit(getIndustriesAndRoles.getRolesForLocale(locale))
                }
            }

            // combine waits until both flows have emitted once, so loadState stays LoadingState
            // until then. After that, an emission from either flow is paired with the latest value
            // of the other.
            combine(
                profile,
                roleMap
            ) { (res, newFields), roleMap ->

                if (res is Resource.Success) {
                    val profile = res.data

                    // A profile that differs from the previously loaded one has just been saved.
                    if (resume != null && profile != null && resume != profile) {
                        showSuccessSnackBar()
                    }
                    resume = profile
                }


                val mapped = viewProfileMapper.toViewState(
                    resource = res,
                    onViewResumeClicked = ::onViewResumeClicked,
                    onErrorRetryClicked = ::loadProfile,
                    industryCatalog = roleMap,
                    newFields = newFields
                )

                setLoadState(mapped)
            }.collect()
        }
    }

    private fun onSnackBarMessageDismissed() {
        setSnackBarMessage(null)
    }

    /**
     * Each click starts its own collection, and every emission replaces the current message, so
     * the last emission wins.
     */
    private fun onViewResumeClicked(resume: Profile.Resume) {
        viewModelScope.launch {
            downloadResume.save(resume)
                .collect {
                    val snackBarMessage = when (it) {
                        is Resource.Loading -> SnackBarMessage(
                            message = R.string.loading_dot_dot_dot,
                            type = SnackBarMessage.Type.Success,
                            onDismissed = ::onSnackBarMessageDismissed
                        )

                        is Resource.Success -> SnackBarMessage(
                            message = R.string.view_resume_success_snackbar_message,
                            type = SnackBarMessage.Type.Success,
                            onDismissed = ::onSnackBarMessageDismissed
                        )

                        is Resource.Error -> SnackBarMessage(
                            message = R.string.view_resume_error_snackbar_message,
                            type = SnackBarMessage.Type.Error,
                            onDismissed = ::onSnackBarMessageDismissed
                        )
                    }
                    setSnackBarMessage(snackBarMessage)
                }
        }
    }

    private fun setSnackBarMessage(snackBarMessage: SnackBarMessage?) {
        _snackBarMessage = snackBarMessage
    }

    private fun setLoadState(loadState: UiState) {
        _loadState = loadState
    }

    private fun showSuccessSnackBar() {
        setSnackBarMessage(
            snackBarMessage = SnackBarMessage(
                message = R.string.my_profile_saved,
                type = SnackBarMessage.Type.Success,
                onDismissed = ::onSnackBarMessageDismissed
            )
        )
    }

    fun setLocale(locale: Locale) {
        localeState.value = locale
    }
}
