/*
 * Shared helpers for the my-jobs tests. User ids are derived from the e-mail, the backend's api
 * host is read and written over plain HTTP, and Compose nodes are found and clicked inside an
 * activity. The backend's saved jobs and alerts are read through GET routes. NPS submissions can
 * only be reached by reflection into the backend object's fields. Node helpers search the unmerged
 * semantics tree of an activity's decor view and settle the app after each click, so a later read
 * sees the result.
 */
package myjobs

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.nio.charset.StandardCharsets
import java.util.UUID
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import start.AppStart
import start.subtree
import start.AppStart.composeRoots
import start.AppStart.texts

/** Helpers for the my-jobs tests: sign-in through the app's own LoginUseCase, the backend's state, Compose nodes. */
object MyJobsKit {
    /** The backend's user id for an e-mail. */
    fun userId(email: String): String = UUID.nameUUIDFromBytes(email.lowercase().toByteArray(StandardCharsets.UTF_8)).toString()

    /** GET on the backend stand-in's api host. */
    fun backendGet(path: String): JsonObject {
        // Trims any trailing slash from the base before adding one, so that base plus users/x
        // gives base/users/x either way.
        val url = AppStart.backend.baseUrl("apiBaseUrl").trimEnd('/') + "/" + path
        // A new client is built for each call; a response without a body throws at !!.
        val body = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
        // The reply has to be a JSON object; an array or plain value throws here.
        return JsonParser.parseString(body).asJsonObject
    }

    /** POST (no body) on the backend stand-in's api host; returns the status. */
    fun backendPost(path: String): Int {
        val url = AppStart.backend.baseUrl("apiBaseUrl").trimEnd('/') + "/" + path
        // OkHttp's post needs a body, so an empty one with no media type is sent.
        val empty = ByteArray(0).toRequestBody(null)
        // Returns the status without checking it; callers that ignore it learn of a failure only
        // from later assertions.
        return OkHttpClient().newCall(Request.Builder().url(url).post(empty).build()).execute().use { it.code }
    }

    /** The NPS answers the backend stand-in received (its store has no route to read them back). */
    @Suppress("UNCHECKED_CAST")
    fun npsSubmissions(): List<Map<String, Any?>> {
        // Reads a field declared on the object's own class, private or not; a field inherited from
        // a superclass is not found.
        fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
        val list = AppStart.backend.field("api").field("store").field("npsSubmissions") as List<Map<String, Any?>>
        // Copies the list while holding its lock, so the caller gets a snapshot that later
        // submissions do not change.
        return synchronized(list) { list.toList() }
    }

    /**
     * Only the data array's id fields are kept, in the order the backend returns them.
     */
    fun savedJobIds(email: String): List<String> =
        backendGet("users/${userId(email)}/saved_jobs?siteId=jse-au")["data"].asJsonArray.map { it.asJsonObject["id"].asString }

    fun alerts(email: String): List<JsonObject> =
        backendGet("users/${userId(email)}/saved_searches?siteId=jse-au")["data"].asJsonArray.map { it.asJsonObject }

    /**
     * Searches every Compose root in the activity's decor view, unmerged, so nested nodes are
     * matched one by one.
     */
    fun Activity.nodes(match: (SemanticsNode) -> Boolean): List<SemanticsNode> =
        composeRoots(window.decorView).flatMap { it.semanticsOwner.unmergedRootSemanticsNode.subtree() }.filter(match)

    /**
     * Throws AssertionError when no node has the tag, which the tests' runCatching waits rely on.
     */
    fun Activity.tagged(tag: String): SemanticsNode =
        nodes { it.config.getOrNull(SemanticsProperties.TestTag) == tag }.firstOrNull()
            ?: throw AssertionError("no $tag on ${javaClass.simpleName}: " + texts(window.decorView))


    fun SemanticsNode.click() {
        // Fails with a NullPointerException if the node has no click action.
        config.getOrNull(SemanticsActions.OnClick)!!.action!!()
        AppStart.settle()
    }
}
