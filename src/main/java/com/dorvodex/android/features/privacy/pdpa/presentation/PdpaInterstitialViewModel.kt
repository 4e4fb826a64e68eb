/*
 * Holds the state of a consent screen with two required checkboxes, each paired with an error
 * flag, all as Compose state whose setters only the handlers below can use. Continue emits Dismiss
 * only when both boxes are ticked, and otherwise flags each unticked one. The link handlers emit
 * OpenUrl with a URL chosen for the user's country.
 */
package com.dorvodex.android.features.privacy.pdpa.presentation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.dorvodex.android.ng.domain.CountryHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import app.jobs.UserRepository

@HiltViewModel
class PdpaInterstitialViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val countryHelper: CountryHelper,
) : ViewModel() {

    var privacyChecked by mutableStateOf(false)
        private set

    var privacyError by mutableStateOf(false)
        private set

    var easyApplyChecked by mutableStateOf(false)
        private set

    var easyApplyError by mutableStateOf(false)
        private set

    /**
     * With no replay and one extra slot that drops the oldest entry, tryEmit never fails. An
     * effect emitted while nothing collects is lost.
     */
    val effects = MutableSharedFlow<Effect>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    fun onTermsCheckedChanged(checked: Boolean) {
        easyApplyChecked = checked
        // The error always mirrors the unchecked state, so ticking and then unticking shows the
        // error at once.
        easyApplyError = !easyApplyChecked
    }

    fun onPrivacyCheckedChanged(checked: Boolean) {
        privacyChecked = checked
        privacyError = !privacyChecked
    }

    fun onContinueClicked() {
        // For example, if privacy is ticked and terms are not, no effect is emitted, privacyError
        // becomes false and easyApplyError becomes true.
        if (privacyChecked && easyApplyChecked) {
            effects.tryEmit(Effect.Dismiss)
        } else {
            privacyError = !privacyChecked
            easyApplyError = !easyApplyChecked
        }
    }

    fun onTermsClicked() {
        // The country is read again on every click, so the URL follows the repository's current
        // value.
        effects.tryEmit(Effect.OpenUrl(countryHelper.getTermOfServiceUrl(userRepository.getCountry())))
    }

    fun onPrivacyPolicyClicked() {
        effects.tryEmit(Effect.OpenUrl(countryHelper.getPrivacyPolicyUrl(userRepository.getCountry())))
    }

    sealed class Effect {

        data class OpenUrl(val url: String) : Effect()

        object Dismiss : Effect()
    }
}
