package app.navigation2

import Xi.c_2
import Xi.f_2
import am.a_2
import android.net.Uri
import app.deeplink.ReferrerParser
import org.json.JSONObject

class BranchDeepLinkListener(private val callback: DeepLinkCallback) : c_2.d_2 {

    /**
     * Each path that returns normally calls exactly one of the two callbacks.
     */
    override fun a(branchData: JSONObject?, error: f_2?) {
        if (error == null) {
            logger().a("Branch deeplinking: $branchData")

            // The escaped $ makes the key the literal "$canonical_url".
            if (branchData != null && branchData.has("\$canonical_url")) {
                val canonicalUrl = branchData.getString("\$canonical_url")

                logger().a("canonical url: $canonicalUrl")

                val uri = Uri.parse(canonicalUrl)
                val amendedUri = appendReferrerParams(uri, branchData)

                logger().a("Amended uri: %s", amendedUri)

                callback.openDeepLink(amendedUri)
                return
            }
            callback.onNoDeepLink()
        } else {
            logger().b(error.a())
            callback.onNoDeepLink()
        }
    }

    interface DeepLinkCallback {
        fun openDeepLink(uri: Uri)
        fun onNoDeepLink()
    }

    private fun appendReferrerParams(uri: Uri, branchData: JSONObject): Uri {
        fun Uri.appendReferrerParam(source: String, medium: String): Uri? {
            return buildUpon()
                .appendQueryParameter("utm_source", source)
                .appendQueryParameter("utm_medium", medium)
                .build()
        }

        if (!branchData.has("referrer")) {
            return uri
        }

        val referrer = branchData.getString("referrer") ?: return uri
        val parsedReferrer = ReferrerParser.parseReferrer(referrer) ?: return uri

        return uri.appendReferrerParam(parsedReferrer.source, parsedReferrer.medium) ?: uri
    }

    private fun logger() = a_2.a.q("BranchListener")
}
