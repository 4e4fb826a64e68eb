/*
 * Drives browser sign-in through three calls from its screen. requestAuthorizeUrl builds the
 * authorize URL with a fresh PKCE challenge and sends OpenUrl. onAuthCodeReceived trades the
 * returned code for a session, and enableRetry, run on each resume, ends the flow when the user
 * came back without a code. The screen reacts through eventFlow, a buffered one-shot channel, and
 * through viewState and isLoading. requestAuthorizeUrl must save the verifier before any code
 * arrives, and the site, which decides both URLs, is read from the saved country on every use.
 */
package app.auth.login

import android.util.Base64
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import account.BrowserBlackListProvider
import account.ExchangeAuthCodeUseCase
import android.net.Uri
import app.auth.OAuthData
import app.auth.OAuthType
import app.auth.tracking.AuthAnalytics
import app.jobs.UserRepository
import app.snackbar.SnackBarMessage
import app.support.CountrySiteProvider
import com.dorvodex.android.R
import java.security.MessageDigest
import java.security.SecureRandom
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import resource.Resource

/**
 * Browser (OAuth, PKCE) sign-in: opens the site's authorize page, then exchanges the code the
 * redirect brings back for a session. The code verifier and the exchange state are kept in the
 * saved state, so they survive the activity being killed while the browser is in front.
 */
class OAuthViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val exchangeAuthCodeUseCase: ExchangeAuthCodeUseCase,
    private val browserBlackListProvider: BrowserBlackListProvider,
    private val analytics: AuthAnalytics,
    private val userRepository: UserRepository,
    private val countrySiteProvider: CountrySiteProvider,
) : ViewModel() {

    /**
     * Read once at construction; when it is absent, the prompt falls back to "login".
     */
    private val oAuthData: OAuthData? = savedStateHandle["oauthData"]

    /** The last callout shown, whose type styles the snack bar. */
    private val callOut = MutableStateFlow<SnackBarMessage?>(null)
    /**
     * Read-only view of callOut: the last error callout, or null before any failure.
     */
    val viewState: StateFlow<SnackBarMessage?> = callOut

    var isLoading by mutableStateOf(false)
        private set

    /**
     * Buffered, so an event sent while the screen is not collecting waits for it, and
     * receiveAsFlow hands each event to one collector only once.
     */
    private val events = Channel<AuthNavEvent>(Channel.BUFFERED)
    val eventFlow: Flow<AuthNavEvent> = events.receiveAsFlow()

    /**
     * Every read and write goes through the saved state, so callers copy and assign the whole
     * value; a missing entry reads as a default OAuthExchangeState.
     */
    private var exchangeState: OAuthExchangeState
        get() = savedStateHandle["exchangeState"] ?: OAuthExchangeState()
        set(value) { savedStateHandle["exchangeState"] = value }

    /**
     * Recomputed from the saved country on every access, so the authorize request and the exchange
     * share one redirect only while that country stays unchanged.
     */
    private val site: String get() = countrySiteProvider.getDisplayName(userRepository.getSavedCountry())

    private val redirectUri: String get() = "$site/oauth_callback"

    /** Opens the authorize page once; a recreated activity does not open it again. */
    fun requestAuthorizeUrl() {
        // The flag lives in saved state, so this guard also holds after the process is recreated.
        if (exchangeState.hasStarted) return
        val verifier = newCodeVerifier()
        // Saved before the URL goes out, so the exchange can still find it if the process dies
        // while the browser is open.
        savedStateHandle[KEY_VERIFIER] = verifier
        exchangeState = exchangeState.copy(hasStarted = true)
        val url = Uri.parse("$site/oauth/authorize").buildUpon()
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("client_id", CLIENT_ID)
            .appendQueryParameter("redirect_uri", redirectUri)
            .appendQueryParameter("code_challenge", codeChallenge(verifier))
            .appendQueryParameter("code_challenge_method", "S256")
            .appendQueryParameter("prompt", if (oAuthData?.prompt == OAuthType.CreateAccount) "create" else "login")
            .build()
            .toString()
        // Launched because the channel send suspends; the event carries the URL together with the
        // browser blacklist.
        viewModelScope.launch {
            events.send(AuthNavEvent.OpenUrl(url, browserBlackListProvider.loadBrowserBlackList()))
        }
    }

    /** Exchanges the redirect's code; success closes the screen, a failure shows a callout. */
    fun onAuthCodeReceived(code: String) {
        // A verifier is only saved by requestAuthorizeUrl, so without one the code is dropped with
        // no event.
        val verifier: String = savedStateHandle[KEY_VERIFIER] ?: return
        viewModelScope.launch {
            // Sends the same client id and redirect as the authorize request, plus the verifier
            // whose hash went out as the challenge.
            exchangeAuthCodeUseCase.exchangeCode(code, CLIENT_ID, redirectUri, verifier).collect {
                when (it) {
                    is Resource.Loading -> isLoading = true
                    is Resource.Success -> {
                        analytics.trackSuccessfulCodeExchange()
                        analytics.trackTokenExchange("success")
                        // isLoading stays true here, since the Finish event that follows closes
                        // the screen.
                        exchangeState = exchangeState.copy(hasExchangeOccurred = true, isSnackBarActive = false)
                        events.send(AuthNavEvent.Finish)
                    }
                    is Resource.Error -> {
                        isLoading = false
                        analytics.trackTokenExchange("failure")
                        exchangeState = exchangeState.copy(isSnackBarActive = true)
                        // State and event carry the same message: the state keeps it for later
                        // reads, while the event fires once.
                        callOut.value = SnackBarMessage(R.string.error_result_title, type = SnackBarMessage.Type.Error)
                        events.send(AuthNavEvent.ShowCallOut(R.string.error_result_title, SnackBarMessage.Type.Error))
                    }
                }
            }
        }
    }

    /**
     * Called on every resume. Coming back from the browser without a code (the tab was closed)
     * cancels the sign-in and closes the screen; an exchange in flight is left to finish.
     */
    fun enableRetry() {
        val state = exchangeState
        // Skips while an exchange is loading, and before the browser was ever opened.
        if (isLoading || !state.hasStarted) return
        // Marks the return; whether that ends the flow is left to the state's isTerminal, read
        // back after this write.
        exchangeState = state.copy(isReadyToCancel = true)
        if (exchangeState.isTerminal) {
            // trySend because this is not a coroutine; on the buffered channel it fails only if
            // the buffer is full or the channel is closed.
            events.trySend(AuthNavEvent.Finish)
        }
    }

    private fun newCodeVerifier(): String {
        // 32 random bytes encode to 43 URL-safe characters once padding is dropped.
        val bytes = ByteArray(32).also { SecureRandom().nextBytes(it) }
        return Base64.encodeToString(bytes, BASE64_URL)
    }

    private fun codeChallenge(verifier: String): String =
        Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()), BASE64_URL)

    private companion object {
        const val CLIENT_ID = "android"
        const val KEY_VERIFIER = "codeVerifier"
        // URL-safe letters with no padding and no line breaks, so both values go into the query as
        // single unbroken tokens.
        const val BASE64_URL = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
    }
}
