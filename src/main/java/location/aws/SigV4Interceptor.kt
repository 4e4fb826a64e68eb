/*
 * The interceptor reads key, secret, optional session token, region and service from the request
 * and lets requests that lack any required one through untouched. Otherwise it builds a canonical
 * request from the method, encoded path, sorted query, four fixed headers and the payload hash. It
 * hashes that into a string to sign under a date/region/service scope and signs it with a key
 * derived by chained HMACs from the secret. The outgoing request then carries the Authorization
 * header plus the same header values that were signed.
 */
package location.aws

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import java.security.MessageDigest
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

// Signs requests with AWS Signature Version 4, taking the credentials from placeholder headers
// that are removed before the request is sent
class SigV4Interceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val original = chain.request()

        val accessKeyId = original.header("AccessKey")
        val secretAccessKey = original.header("SecretKey")
        val sessionToken = original.header("SessionToken")
        val awsRegion = original.header("Region")
        val awsService = original.header("Service")

        // A missing session token does not stop signing; it becomes an empty string both in the
        // signed headers and in the header that is sent.
        if (accessKeyId == null || secretAccessKey == null || awsRegion == null || awsService == null) {
            return chain.proceed(original)
        }

        // One clock reading feeds both the timestamp and the date stamp, so the scope date always
        // matches X-Amz-Date.
        val now = LocalDateTime.now(ZoneOffset.UTC)
        val amzDate = now.format(DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'"))
        val dateStamp = now.format(DateTimeFormatter.ofPattern("yyyyMMdd"))

        val method = original.method
        // With a query such as b=2&a=1&a=0 the sort below gives a=0&a=1&b=2; a request without a
        // query gives an empty line.
        val uri = original.url.encodedPath
        // The canonical query lists the parameters sorted by name, then value.
        val query = original.url.encodedQuery?.split('&')
            ?.sortedWith(compareBy({ it.substringBefore('=') }, { it }))?.joinToString("&") ?: ""

        val canonicalHeaders = original.canonicalHeaders(amzDate, sessionToken.orEmpty())
        val signedHeaders = signedHeaderNames()

        // A request without a body hashes the empty string.
        val payload = original.body?.let { body -> Buffer().also { body.writeTo(it) }.readUtf8() }.orEmpty()
        val payloadHash = sha256Hex(payload)

        val canonicalReq = canonicalRequest(
            method = method,
            uri = uri,
            query = query,
            headers = canonicalHeaders,
            signedHeaders = signedHeaders,
            payloadHash = payloadHash
        )

        val credentialScope = "$dateStamp/$awsRegion/$awsService/aws4_request"
        val stringToSign = stringToSign(amzDate, credentialScope, canonicalReq)

        val signingKey = signingKey(secretAccessKey, dateStamp, awsRegion, awsService)
        val signature = hmacSha256(signingKey, stringToSign)
            .joinToString("") { byteToHex(it) }

        val authorization = authorizationHeader(accessKeyId, credentialScope, signedHeaders, signature)

        // Content-Type, X-Amz-Date and the token set here must carry exactly the values placed in
        // canonicalHeaders, or the server's recomputed signature will differ; the placeholder
        // headers were never signed, so removing them leaves the signature valid.
        val signed = original.newBuilder()
            .header("Content-Type", "application/json; charset=utf-8")
            .header("X-Amz-Date", amzDate)
            .header("Authorization", authorization)
            .header("X-Amz-Security-Token", sessionToken.orEmpty())
            .removeHeader("AccessKey")
            .removeHeader("SecretKey")
            .removeHeader("SessionToken")
            .removeHeader("Region")
            .removeHeader("Service")
            .build()

        return chain.proceed(signed)
    }

    private fun authorizationHeader(
        accessKeyId: String,
        credentialScope: String,
        signedHeaders: String,
        signature: String
    ) = "AWS4-HMAC-SHA256 Credential=$accessKeyId/$credentialScope, SignedHeaders=$signedHeaders, Signature=$signature"

    private fun Request.canonicalHeaders(amzDate: String, sessionToken: String): String = listOf(
        // lower-cased header names
        "content-type:application/json; charset=utf-8",
        "host:${url.host}",
        "x-amz-date:$amzDate",
        "x-amz-security-token:$sessionToken"
    ).sorted().joinToString(separator = "\n")

    /**
     * The headers block has no trailing newline, so the double newline supplies it before the
     * signed header list.
     */
    private fun canonicalRequest(
        method: String,
        uri: String,
        query: String,
        headers: String,
        signedHeaders: String,
        payloadHash: String
    ) = "$method\n$uri\n$query\n$headers\n\n$signedHeaders\n$payloadHash"

    /**
     * Must name the same headers as canonicalHeaders, giving
     * content-type;host;x-amz-date;x-amz-security-token.
     */
    private fun signedHeaderNames() = listOf(
        "content-type", "host", "x-amz-date", "x-amz-security-token"
    ).sorted().joinToString(";")

    private fun stringToSign(amzDate: String, credentialScope: String, canonicalRequest: String) =
        "AWS4-HMAC-SHA256\n$amzDate\n$credentialScope\n${sha256Hex(canonicalRequest)}"

    /**
     * Each step keys the next HMAC with the previous result, so the final key is bound to this
     * date, region and service.
     */
    private fun signingKey(secret: String, dateStamp: String, region: String, service: String): ByteArray {
        val kDate = hmacSha256(("AWS4$secret").toByteArray(), dateStamp)
        val kRegion = hmacSha256(kDate, region)
        val kService = hmacSha256(kRegion, service)
        return hmacSha256(kService, "aws4_request")
    }

    private fun sha256Hex(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray())
            .joinToString("") { byteToHex(it) }

    /**
     * Formatting treats a negative byte as unsigned, so -1 gives ff and 10 gives 0a.
     */
    private fun byteToHex(b: Byte) = "%02x".format(b)

    private fun hmacSha256(key: ByteArray, data: String): ByteArray =
        Mac.getInstance("HmacSHA256")
            .apply { init(SecretKeySpec(key, "HmacSHA256")) }
            .doFinal(data.toByteArray())
}
