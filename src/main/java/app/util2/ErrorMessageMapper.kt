/*
 * Turns a failure into user-facing text, and adds two helpers: a plural-or-singular resource
 * lookup and a concurrent map over an iterable. The mapper picks a branch by exception type. It
 * parses HTTP error bodies for the bad-request and unauthorized codes. Any case without specific
 * text falls back to the generic error string.
 */
package app.util2

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import com.facebook.FacebookException
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.ApiException
import com.dorvodex.android.R
import com.dorvodex.android.domain.LoginErrorBody
import com.dorvodex.android.domain.SignUpErrorBody
import io.reactivex.exceptions.CompositeException
import java.net.HttpURLConnection
import java.net.UnknownHostException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import retrofit2.HttpException
import com.google.gson.Gson

/**
 * A composite skips its IllegalStateException entries and maps the first other cause recursively.
 * Other throwables show their own message when they have one.
 */
fun Throwable.getErrorMessage(context: Context): String = when (this) {
        is ApiException -> if (statusCode == ConnectionResult.NETWORK_ERROR) {
            context.getString(R.string.no_internet)
        } else {
            context.getString(R.string.mapper_google_error_sign_in)
        }
        is CompositeException ->
            exceptions
                .firstOrNull { it !is IllegalStateException }
                ?.getErrorMessage(context)
                ?: context.getString(R.string.mapper_error)
        is HttpException ->
            when (code()) {
                HttpURLConnection.HTTP_BAD_REQUEST -> {
                    val errorBody = response()?.errorBody()
                    // string() consumes the body, so it can be read only once. The body is parsed
                    // as a sign-up error list, and the first entry's detail is shown.
                    val errors = Gson().fromJson(errorBody?.string(), SignUpErrorBody::class.java)
                    errors?.errors?.firstOrNull()?.detail ?: context.getString(R.string.mapper_error)
                }
                HttpURLConnection.HTTP_UNAUTHORIZED -> {
                    val errorBody = response()?.errorBody()
                    // A 401 body is parsed as a login error, and its error_description is shown
                    // when present.
                    val errors = Gson().fromJson(errorBody?.string(), LoginErrorBody::class.java)
                    errors?.error_description ?: context.getString(R.string.mapper_error)
                }
                else -> context.getString(R.string.mapper_error)
            }
        is FacebookException -> {
            // Only a message containing INTERNET is treated as a connectivity failure. A null
            // message takes the generic Facebook branch.
            if (this.message?.contains("INTERNET") == true) {
                context.getString(R.string.no_internet)
            } else {
                context.getString(R.string.mapper_facebook_error_sign_in)
            }
        }
        is UnknownHostException -> context.getString(R.string.no_internet)
        else -> message ?: context.getString(R.string.mapper_error)
    }

@SuppressLint("SupportAnnotationUsage")
fun Resources.getPluralOrString(@StringRes single: Int, @PluralsRes plural: Int, quantity: Int, vararg xs: Any): String {
    // A quantity of zero or less uses the singular string and ignores xs. For example, quantity 0
    // never formats the arguments.
    if (quantity > 0)
        return getQuantityString(plural, quantity, *xs)
    return getString(single)
}

suspend fun <T, R> Iterable<T>.mapAsync(transform: suspend (T) -> R): List<R> = coroutineScope {
    // Each element gets its own async child. Results keep the input order, and a failing transform
    // cancels the rest.
    map { async { transform(it) } }.awaitAll()
}
