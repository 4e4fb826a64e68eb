package me

/** The browser-based (OAuth) sign-in state kept between the authorization request and its result. */
interface OAuthSession {
    /** Forgets the pending sign-in; [all] also forgets what the last sign-in left behind. */
    fun clear(all: Boolean)
}
