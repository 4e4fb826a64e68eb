/*
 * Declares the sign-in, sign-up, token refresh and password reset operations; each operation that
 * signs in or refreshes yields a UserInfo.
 */
package me

import com.dorvodex.android.domain.UserInfo
import io.reactivex.rxjava3.core.Single

/** The account service's token grants, sign-up and password reset, as AuthRepository serves them. */
internal interface AuthDataSource {
  suspend fun signInWithEmail(email: String, password: String): UserInfo

  suspend fun signInWithPasscode(email: String, passcode: String): UserInfo

  /**
   * Unlike the others, it returns an RxJava Single instead of suspending.
   */
  fun refreshUserSession(userInfo: UserInfo): Single<UserInfo>

  suspend fun signUp(email: String, password: String, name: String): UserInfo

  suspend fun refreshAccessToken(info: UserInfo): UserInfo

  suspend fun signInWithProvider(provider: String, username: String, password: String, email: String): UserInfo

  suspend fun resetPassword(source: String, email: String)

  suspend fun signInWithCredentials(email: String, password: String, name: String): UserInfo
}
