/*
 * Turns authentication UI actions into analytics events and sends them to the trackers. Sign-up
 * and sign-in success events come from userEventBuilder and are sent to both Firebase and Branch.
 * Every other event goes to Firebase only. Dialog, init, forgot-password and interim events start
 * from eventBuilder.build(category, name, screen), and putMode, putReason, putResult or put pairs
 * then add to them. Instrumentation events are built whole by authInstrumentationEventBuilder and
 * only forwarded. Between calls the class keeps no state beyond its injected collaborators.
 */
package app.auth.tracking

import com.dorvodex.android.analytics.BranchTracker
import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.behaviour.AccountType
import com.dorvodex.android.analytics.behaviour.EnumNameToValue
import com.dorvodex.android.analytics.behaviour.Event
import com.dorvodex.android.analytics.behaviour.eventbuilder.AuthInstrumentationEventBuilder
import com.dorvodex.android.analytics.behaviour.eventbuilder.FirebaseBranchEventBuilder
import com.dorvodex.android.analytics.behaviour.eventbuilder.UserEventBuilder
import com.dorvodex.android.analytics.behaviour.putMode
import com.dorvodex.android.analytics.behaviour.putReason
import com.dorvodex.android.analytics.behaviour.putResult
import com.dorvodex.android.features.auth.presentation.AuthInterimConfig
import com.dorvodex.android.ng.domain.Screen

class AuthAnalytics(
  private val branchTracker: BranchTracker,
  private val firebaseTracker: FirebaseTracker,
  private val userEventBuilder: UserEventBuilder,
  private val authInstrumentationEventBuilder: AuthInstrumentationEventBuilder,
  private val eventBuilder: FirebaseBranchEventBuilder,
) {
  /**
   * Attached through putMode to dialog-show and sign-in-init events. SignUp is used only by
   * trackShowSignUpDialog, and every init event passes SignIn.
   */
  enum class AuthMode : EnumNameToValue {
    SignUp,
    SignIn
  }

  /**
   * Supplied by callers as the reason of a close_dialog event, added through putReason.
   */
  enum class AnalyticsOutcome : EnumNameToValue {
    SwitchMode,
    Completed,
    Dismissed
  }

  /**
   * The same event object goes to Firebase and then to Branch. The first builder argument is
   * always null here.
   */
  fun trackGoogleSuccess(isSignUp: Boolean) {
    val event =
      if (isSignUp) {
        userEventBuilder.signUpSuccessful(null, AccountType.Google)
      } else {
        userEventBuilder.signInSuccessful(null, AccountType.Google)
      }

    firebaseTracker.trackEvent(event)
    branchTracker.trackEvent(event)
  }

  fun trackFacebookSuccess(isSignUp: Boolean) {
    val event =
      if (isSignUp) {
        userEventBuilder.signUpSuccessful(null, AccountType.Facebook)
      } else {
        userEventBuilder.signInSuccessful(null, AccountType.Facebook)
      }

    firebaseTracker.trackEvent(event)
    branchTracker.trackEvent(event)
  }

  fun trackEmailSignUpSuccess() {
    val event = userEventBuilder.signUpSuccessful(null, AccountType.Email)
    firebaseTracker.trackEvent(event)
    branchTracker.trackEvent(event)
  }

  fun trackEmailSignInSuccess() {
    val event = userEventBuilder.signInSuccessful(null, AccountType.Email)
    firebaseTracker.trackEvent(event)
    branchTracker.trackEvent(event)
  }

  fun trackShowSignInDialog(fromScreen: Screen) {
    val event = buildShowDialogEvent(fromScreen, AuthMode.SignIn)
    firebaseTracker.trackEvent(event)
  }

  fun trackShowSignUpDialog(fromScreen: Screen) {
    val event = buildShowDialogEvent(fromScreen, AuthMode.SignUp)
    firebaseTracker.trackEvent(event)
  }

  /**
   * isSearchSaved picks the category: true gives "social_auth" and false gives "authentication".
   * The name is AccountType.Google.value followed by "_init_sign_in".
   */
  fun trackGoogleSignIn(isSearchSaved: Boolean, toPerformScreen: Screen) {
    val source = if (isSearchSaved) CATEGORY_SOCIAL_AUTH else CATEGORY_AUTHENTICATION
    val event = buildSignInInitEvent(source, toPerformScreen, AccountType.Google, AuthMode.SignIn)
    firebaseTracker.trackEvent(event)
  }

  /**
   * The category is always social_auth and the name is the Jora account type value plus
   * "_init_sign_up". Unlike the sign-in init events, no mode is attached.
   */
  fun trackSocialSignUpInit(toPerformScreen: Screen) {
    val event =
      eventBuilder.build(
        CATEGORY_SOCIAL_AUTH,
        "${AccountType.Jora.value}_init_sign_up",
        toPerformScreen,
      )
    firebaseTracker.trackEvent(event)
  }

  fun trackJoraSignIn(toPerformScreen: Screen) {
    val event =
      buildSignInInitEvent(CATEGORY_SOCIAL_AUTH, toPerformScreen, AccountType.Jora, AuthMode.SignIn)
    firebaseTracker.trackEvent(event)
  }

  fun trackFacebookSignIn(isSearchSaved: Boolean, toPerformScreen: Screen) {
    val source = if (isSearchSaved) CATEGORY_SOCIAL_AUTH else CATEGORY_AUTHENTICATION
    val event =
      buildSignInInitEvent(source, toPerformScreen, AccountType.Facebook, AuthMode.SignIn)

    firebaseTracker.trackEvent(event)
  }

  /**
   * Builds the same close_dialog event with a null screen as trackDialogDismissed, so the reason
   * passed in is the only thing that tells the two apart.
   */
  fun trackDialogClosed(reason: AnalyticsOutcome) {
    val event = buildCloseDialogEvent(null, reason)
    firebaseTracker.trackEvent(event)
  }

  fun trackDialogDismissed(reason: AnalyticsOutcome) {
    val event = buildCloseDialogEvent(null, reason)
    firebaseTracker.trackEvent(event)
  }

  /**
   * Always tagged with Screen.Login whatever the caller's screen, and the success flag is added
   * through putResult.
   */
  fun trackForgotPassword(isSuccess: Boolean) {
    val name = "forgot_password"
    val event =
      eventBuilder.build(CATEGORY_AUTHENTICATION, name, Screen.Login).putResult(isSuccess)
    firebaseTracker.trackEvent(event)
  }

  /**
   * The event is filed under the screen the user came from, and the reason parameter comes from
   * the target screen. reasonName throws IllegalArgumentException for any screen but the four
   * AuthInterim ones, so callers must pass one of those.
   */
  fun trackInterimAuthShow(
    toPerformScreen: Screen,
    displayMode: AuthInterimConfig.DisplayMode,
    fromScreen: Screen,
  ) {
    val event =
      eventBuilder.build(CATEGORY_INTERIM_AUTH, EVENT_NAME_SHOW, fromScreen)
        .put(PARAM_REASON to toPerformScreen.reasonName())
        .put(PARAM_SCREEN_COVERAGE to displayMode.coverageName())
    firebaseTracker.trackEvent(event)
  }

  /**
   * Carries the same reason and screen_coverage parameters as trackInterimAuthShow, and differs
   * only in the event name "close".
   */
  fun trackInterimAuthClose(
    toPerformScreen: Screen,
    displayMode: AuthInterimConfig.DisplayMode,
    fromScreen: Screen,
  ) {
    val event =
      eventBuilder.build(CATEGORY_INTERIM_AUTH, EVENT_NAME_CLOSE, fromScreen)
        .put(PARAM_REASON to toPerformScreen.reasonName())
        .put(PARAM_SCREEN_COVERAGE to displayMode.coverageName())
    firebaseTracker.trackEvent(event)
  }

  private fun buildShowDialogEvent(fromScreen: Screen, authMode: AuthMode): Event =
    eventBuilder.build(CATEGORY_AUTHENTICATION, EVENT_NAME_SHOW_DIALOG, fromScreen)
      .putMode(authMode)

  /**
   * The name is the account type value followed by "_init_sign_in". The source decides the
   * category, which is social_auth or authentication depending on the caller.
   */
  private fun buildSignInInitEvent(
    source: String,
    toPerformScreen: Screen,
    accountType: AccountType,
    authMode: AuthMode,
  ): Event =
    eventBuilder.build(
      source,
      "${accountType.value}_init_sign_in",
      toPerformScreen,
    )
      .putMode(authMode)

  /**
   * fromScreen is nullable, and every caller in this class passes null.
   */
  private fun buildCloseDialogEvent(
    fromScreen: Screen?,
    reason: AnalyticsOutcome,
  ): Event =
    eventBuilder.build(CATEGORY_AUTHENTICATION, EVENT_NAME_CLOSE_DIALOG, fromScreen)
      .putReason(reason)

  /**
   * These four methods forward prebuilt instrumentation events to Firebase without adding any
   * parameters.
   */
  fun trackSuccessfulCodeExchange() {
    firebaseTracker.trackEvent(authInstrumentationEventBuilder.successfulCodeExchange())
  }

  fun trackSignUp() {
    firebaseTracker.trackEvent(authInstrumentationEventBuilder.signUp())
  }

  fun trackSignIn() {
    firebaseTracker.trackEvent(authInstrumentationEventBuilder.signIn())
  }

  fun trackTokenExchange(result: String) {
    firebaseTracker.trackEvent(authInstrumentationEventBuilder.tokenExchange(result))
  }

  /**
   * Maps the four interim screens to reason strings, for example AuthInterimSaveAlert to
   * "save_search". Any other screen throws.
   */
  private fun Screen.reasonName(): String = when (this) {
    Screen.AuthInterimProfile -> "profile"
    Screen.AuthInterimSaveJob -> "save_job"
    Screen.AuthInterimApplyForJob -> "apply"
    Screen.AuthInterimSaveAlert -> "save_search"
    else -> throw IllegalArgumentException("Unsupported interim screen")
  }

  /**
   * A when expression with no else branch must be exhaustive, so adding a DisplayMode subtype
   * requires a branch here. Dialog maps to "partial" and Fullscreen to "full".
   */
  private fun AuthInterimConfig.DisplayMode.coverageName(): String = when (this) {
    is AuthInterimConfig.DisplayMode.Dialog -> "partial"
    is AuthInterimConfig.DisplayMode.Fullscreen -> "full"
  }

  /**
   * Category names, event names and parameter keys shared by the builders above.
   */
  private companion object {
    private const val CATEGORY_AUTHENTICATION = "authentication"
    private const val CATEGORY_SOCIAL_AUTH = "social_auth"
    private const val CATEGORY_INTERIM_AUTH = "interim_auth"
    private const val EVENT_NAME_SHOW_DIALOG = "show_dialog"
    private const val EVENT_NAME_SHOW = "show"
    private const val EVENT_NAME_CLOSE_DIALOG = "close_dialog"
    private const val EVENT_NAME_CLOSE = "close"
    private const val PARAM_REASON = "reason"
    private const val PARAM_SCREEN_COVERAGE = "screen_coverage"
  }
}
