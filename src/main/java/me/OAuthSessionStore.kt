/*
 * Clears browser sign-in state held in the oauth_session preferences file, either entirely or only
 * the keys of a pending request.
 */
package me

import android.content.Context
import android.content.SharedPreferences

/**
 * The browser (OAuth) sign-in state in its own preferences file: the keys of a pending
 * authorization request start with [PENDING]; every other key is what a finished sign-in left.
 */
class OAuthSessionStore(context: Context) : OAuthSession {

    private val prefs: SharedPreferences = context.getSharedPreferences("oauth_session", Context.MODE_PRIVATE)

    override fun clear(all: Boolean) {
        val editor = prefs.edit()
        if (all) {
            editor.clear()
        } else {
            // Example: with the keys pending_state and token stored, clear(false) removes only
            // pending_state.
            prefs.all.keys.filter { it.startsWith(PENDING) }.forEach { editor.remove(it) }
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply()
    }

    private companion object {
        const val PENDING = "pending_"
    }
}
