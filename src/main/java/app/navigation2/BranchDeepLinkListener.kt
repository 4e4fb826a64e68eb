/*
 * Receives the result of Branch session setup and turns it into exactly one callback: openDeepLink
 * with the canonical URL plus UTM referrer parameters when the data has a "$canonical_url" key,
 * otherwise onNoDeepLink, which is also used when Branch reports an error.
 */
package app.navigation2

import io.branch.referral.Branch
import io.branch.referral.BranchError
import android.net.Uri
import app.deeplink.parseReferrer
import org.json.JSONObject
import timber.log.Timber

class BranchDeepLinkListener(private val callback: DeepLinkCallback) : Branch.BranchReferralInitListener {

    override fun onInitFinished(branchData: JSONObject?, error: BranchError?) {
        if (error == null) {
            logger().d("Branch deeplinking: $branchData")

            // The dollar sign is escaped so that Kotlin reads it as text rather than a string
            // template, and the key looked up is the literal "$canonical_url".
            if (branchData != null && branchData.has("\$canonical_url")) {
                val canonicalUrl = branchData.getString("\$canonical_url")

                logger().d("canonical url: $canonicalUrl")

                val uri = Uri.parse(canonicalUrl)
                val amendedUri = appendReferrerParams(uri, branchData)

                logger().d("Amended uri: %s", amendedUri)

                callback.openDeepLink(amendedUri)
                return
            }
            callback.onNoDeepLink()
        } else {
            logger().e(error.message)
            callback.onNoDeepLink()
        }
    }

    interface DeepLinkCallback {
        fun openDeepLink(uri: Uri)
        fun onNoDeepLink()
    }

    private fun appendReferrerParams(uri: Uri, branchData: JSONObject): Uri {
        // appendQueryParameter adds to the query rather than replacing it, so a URL that already
        // has utm_source ends up with two of them.
        fun Uri.appendReferrerParam(source: String, medium: String): Uri? {
            return buildUpon()
                .appendQueryParameter("utm_source", source)
                .appendQueryParameter("utm_medium", medium)
                .build()
        }

        // Any missing step in the referrer chain returns the canonical URI unchanged, for example
        // when there is no referrer key or parseReferrer gives null.
        if (!branchData.has("referrer")) {
            return uri
        }

        val referrer = branchData.getString("referrer") ?: return uri
        val parsedReferrer = parseReferrer(referrer) ?: return uri

        return uri.appendReferrerParam(parsedReferrer.source, parsedReferrer.medium) ?: uri
    }

    private fun logger() = Timber.tag("BranchListener")
}
