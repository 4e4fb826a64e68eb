/*
 * Closed set of auth navigation events: open a URL with browsers to exclude, finish, or show a
 * snackbar callout by resource id. Because the class is sealed, a when over it can be exhaustive.
 */
package app.auth.login

import account.BrowserBlackList
import app.snackbar.SnackBarMessage

sealed class AuthNavEvent {
    data class OpenUrl(
        val url: String,
        val blackListedBrowsers: BrowserBlackList,
    ) : AuthNavEvent()
    data object Finish : AuthNavEvent()
    data class ShowCallOut(
        val resId: Int,
        val type: SnackBarMessage.Type,
        val args: List<Any> = emptyList()
    ) : AuthNavEvent() {
        /**
         * Compares resId, type and args. args uses List equality, so ShowCallOut(1, t,
         * listOf("a")) equals another built with the same values.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ShowCallOut

            if (resId != other.resId) return false
            if (type != other.type) return false
            if (args != other.args) return false

            return true
        }

        override fun hashCode(): Int {
            var result = resId
            result = 31 * result + type.hashCode()
            result = 31 * result + args.hashCode()
            return result
        }
    }
}
