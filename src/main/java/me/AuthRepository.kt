/*
 * Implements sign-in, sign-up, token refresh, password reset and code exchange by calling AuthApi
 * and turning each access-token response into a UserInfo through the shared convertToUserInfo
 * helper. Most methods are suspend functions. refreshUserSession instead returns an RxJava Single.
 * The siteId overloads delegate to the email, provider and reset methods without using siteId,
 * except sendPasswordReset, which passes it on as the reset source.
 */
package me

import com.dorvodex.android.domain.UserInfo
import com.dorvodex.android.features.auth.network.models.AccessTokenResponseBody
import com.dorvodex.android.features.auth.network.models.AuthEmailOnlyBody
import com.dorvodex.android.features.common.data.network.executeApiCall
import com.dorvodex.android.network.models.SignUpBody
import app.dispatch.DispatcherProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.time.Instant
import retrofit2.HttpException

/**
 * One instance serves both AuthDataSource and auth.AuthRepository. The dispatcher provider is used
 * only by signInWithProvider.
 */
internal class AuthRepository(
  private val authenticationService: AuthApi,
  private val coroutineDispatchWrapper: DispatcherProvider,
) : AuthDataSource, auth.AuthRepository {

  override suspend fun signInWithEmail(email: String, password: String): UserInfo =
    authenticationService.getAccessToken(
      password = password,
      username = email
    ).let {
      convertToUserInfo(it)
    }

  override suspend fun signInWithPasscode(email: String, passcode: String) =
    convertToUserInfo(
      authenticationService.requestAccessTokenWithFacebook(
        code = passcode,
        username = email
      )
    )

  /**
   * Rx counterpart of refreshAccessToken. Nothing is requested until the Single is subscribed; the
   * call then runs on the io scheduler and the mapped UserInfo arrives on the main thread.
   */
  override fun refreshUserSession(userInfo: UserInfo): Single<UserInfo> =

    authenticationService.refreshAccessToken(
      grantType = "refresh_token",
      refreshToken = userInfo.refreshToken
    ).map(Companion::convertToUserInfo)
      .subscribeOn(Schedulers.io()) // Scheduler used to fetch the response
      .observeOn(AndroidSchedulers.mainThread()) // Scheduler on which the result is delivered

  /**
   * The sign-up response is discarded, and a second request signs the user in. If signUp throws,
   * that sign-in is never attempted.
   */
  override suspend fun signUp(email: String, password: String, name: String): UserInfo =
    authenticationService.signUp(email, SignUpBody(password, name))

      .let {
        signInWithCredentials(email, password, name)
      }

  override suspend fun refreshAccessToken(info: UserInfo): UserInfo =
    convertToUserInfo(
      authenticationService.refreshAccessTokenV2(
        grantType = "refresh_token",
        refreshToken = info.refreshToken
      )
    )


  /**
   * The only call routed through executeApiCall, which is given the main dispatcher from the
   * provider.
   */
  override suspend fun signInWithProvider(
    provider: String,
    username: String,
    password: String,
    email: String
  ): UserInfo =
    convertToUserInfo(
      executeApiCall(coroutineDispatchWrapper.main()) {
        authenticationService.requestAccessTokenWithProvider(
          provider = provider,
          username = username,
          password = password,
          email = email
        )
      }
    )

  override suspend fun resetPassword(source: String, email: String) {
    val response = authenticationService.requestPasswordReset(
      source = source,
      body = AuthEmailOnlyBody(
        "ResetPasswordRequest",
        email
      )
    )
    // A non-successful response becomes an HttpException carrying that response. On success the
    // body is not read.
    if (response.isSuccessful.not()) throw HttpException(response)
  }

  override suspend fun signInWithCredentials(
    email: String,
    password: String,
    name: String
  ): UserInfo =
    convertToUserInfo(
      authenticationService.requestAccessTokenWithGoogle(
        accessToken = password,
        grantType = name,
        username = email,
      )
    )

  override suspend fun signIn(siteId: String, email: String, password: String): UserInfo =
    signInWithEmail(email, password)

  /**
   * The id token is passed as the password argument, with an empty username and email.
   */
  override suspend fun loginWithGoogle(siteId: String, idToken: String): UserInfo =
    signInWithProvider("google", "", idToken, "")

  override suspend fun loginWithFacebook(siteId: String, accessToken: String): UserInfo =
    signInWithProvider("facebook", "", accessToken, "")

  override suspend fun sendPasswordReset(siteId: String, email: String) = resetPassword(siteId, email)

  override suspend fun exchangeCode(authCode: String, clientId: String, redirectUri: String, codeChallenge: String): UserInfo =
    convertToUserInfo(authenticationService.exchangeAuthCode(authCode, clientId, redirectUri, codeChallenge))

  companion object {
    private fun convertToUserInfo(body: AccessTokenResponseBody): UserInfo = with(body) {
      // Turns the relative expiry into an absolute epoch second by adding the current time. For
      // example, expiry 3600 read at epoch second 1000 gives 4600, which callers can compare
      // against the clock later.
      UserInfo(
        userId = userId,
        accessToken = accessToken,
        accessTokenExpiredAt = (expiry + Instant.now().epochSecond),
        refreshToken = refreshToken,
        isNewUser = isNewUser
      )
    }
  }

}
