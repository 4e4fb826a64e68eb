/*
 * Calls the test backend over HTTP the way a second device signed in to the same account would.
 * token trades an e-mail and password for an access token at the api host. The other two calls
 * send that token as a Bearer header to the profile host and the job-matching host. Every host's
 * base URL is read from AppStart.backend, so token has to be called first and its result passed to
 * the others.
 */
package matches

import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import start.AppStart

/** The backend stand-in as another device of the same user would use it. */
object Backend {
    /**
     * One OkHttp client is shared by every call, and each response is closed by use once it has
     * been read.
     */
    private val client = OkHttpClient()
    private val json = "application/json".toMediaType()

    /**
     * Posts a password grant and returns the access_token field of the JSON reply; a reply with no
     * body or without that field throws here rather than later.
     */
    fun token(email: String, password: String): String =
        client.newCall(Request.Builder().url(AppStart.backend.baseUrl("apiBaseUrl") + "oauth/token")
            .post("""{"grant_type":"password","username":"$email","password":"$password"}""".toRequestBody(json)).build())
            .execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject["access_token"].asString }

    /** Saves a profile for the user. */
    fun putProfile(token: String, profile: String) {
        // check fails when the status is outside 200 to 299 and uses the response body as its
        // message, so a rejected profile stops the test with the server's reason.
        client.newCall(Request.Builder().url(AppStart.backend.baseUrl("awsBaseUrl") + "profile").header("Authorization", "Bearer $token")
            .put(profile.toRequestBody(json)).build()).execute().use { check(it.isSuccessful) { it.body!!.string() } }
    }

    /** The titles of the user's first page of matched jobs. */
    fun matchingTitles(token: String): List<String> =
        client.newCall(Request.Builder().url(AppStart.backend.baseUrl("supraBaseUrl") + "jobs/matching?pageNo=1&pageSize=30")
            .header("Authorization", "Bearer $token").build()).execute().use { response ->
            JsonParser.parseString(response.body!!.string()).asJsonObject["jobs"].asJsonArray.map { it.asJsonObject["title"].asString }
        }
}
