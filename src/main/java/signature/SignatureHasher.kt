/*
 * Builds a colon-joined string of Base64-encoded SHA-1 digests of the app's own signing
 * signatures, and returns an empty string if the package or the digest algorithm cannot be found.
 */
package signature

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object SignatureHasher {

    @JvmStatic
    @Suppress("DEPRECATION")
    fun computeSignatureHash(ctx: Context): String {
        return try {
            val packageInfo = ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_SIGNATURES)
            val signatures = packageInfo.signatures
            val hashesBuilder = StringBuilder()

            val digest = MessageDigest.getInstance("SHA1")
            // One digest object serves every signature, and digest() resets it after each call, so
            // each hash covers only one signature; for example, two signatures give "A:B".
            for (signature in signatures!!) {
                digest.update(signature.toByteArray())
                val base64 = Base64.encodeToString(digest.digest(), Base64.DEFAULT)
                hashesBuilder.append(base64).append(":")
            }
            // drop the trailing separator
            if (hashesBuilder.length > 0) {
                hashesBuilder.setLength(hashesBuilder.length - 1)
            }
            hashesBuilder.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        } catch (e: NoSuchAlgorithmException) {
            ""
        }
    }
}
