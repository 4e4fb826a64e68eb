/*
 * Fixed set of auth entry points, each carrying its navigation route string.
 */
package com.dorvodex.android.features.auth.presentation

sealed class AuthEntryPoint(val route: String) {
    object Login : AuthEntryPoint(route = "login")
    object SignUp : AuthEntryPoint(route = "signup")
    object SocialSignIn : AuthEntryPoint(route = "social_sign_in")

}
