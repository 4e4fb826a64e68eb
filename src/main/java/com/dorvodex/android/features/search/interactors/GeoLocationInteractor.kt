/*
 * Finds the device's current location, reverse-geocodes it into a suburb string, then posts that
 * string on the event bus as a location suggestion and passes it to resultCallback.
 * fetchCurrentLocation runs on a FetchLocationEvent or a direct call. It checks availability
 * first, then the fine-location permission. Next it takes the last known location, or requests a
 * single update when that fix is older than ten minutes. Last, it geocodes the fix. When the
 * permission is denied, the chain ends and the runtime request is sent with code 3. The matching
 * RequestPermissionResultEvent then re-runs the fetch on grant, or opens a rationale or settings
 * dialog on denial. EMPTY_LOCATION stands for "no fix" along the whole chain and is rejected at
 * the geocoding step.
 */
package com.dorvodex.android.features.search.interactors

import Bd.o_2
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.SystemClock
import android.provider.Settings
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.dorvodex.android.R
import com.dorvodex.android.ng.domain.AutocompleteSuggestion
import eventbus.EventBus
import eventbus.EventScope
import interactor.Interactor
import interactor.SubscriptionScope
import interactor.subscriptionAs
import lifecycle.RequestPermissionResultEvent
import lifecycle.RequestPermissionResultEvent.PermissionResult
import logging.ErrorConsumer
import logging.ErrorLogger
import rxtasks.TaskSuccess
import rxtasks.toSingle
import suggestions.FetchLocationEvent
import suggestions.LocationSuggestion
import tasks.TaskMaybe
import ui.UiContext
import java.util.concurrent.TimeUnit

class GeoLocationInteractor(
    private val uiContext: UiContext,
    private val eventBus: EventBus
) : Interactor() {
    /**
     * Receives each suburb string after it has been posted on the event bus; the default does
     * nothing.
     */
    private var resultCallback: (String) -> Unit = { _ -> }

    companion object {
        private const val EMPTY_LOCATION_PROVIDER = "EMPTY_LOCATION_PROVIDER"
        private const val ACCESS_FINE_LOCATION_REQUEST_CODE = 3
        /**
         * Sentinel for a missing fix, built with a provider name that no real provider uses. Its
         * coordinates and elapsedRealtimeNanos are 0, so its age is the whole time since boot and
         * it usually fails the ten-minute check.
         */
        private val EMPTY_LOCATION = Location(EMPTY_LOCATION_PROVIDER)
    }

    private val context: Context
        get() = uiContext.context

    /**
     * Age is measured on the elapsed-realtime clock, which keeps counting during deep sleep.
     * Example: a fix taken 5 minutes ago gives 3e11 ns, which is within the 6e11 ns limit, so the
     * result is true. An age of exactly ten minutes also counts as fresh.
     */
    private fun Location.isWithinTenMinutes(): Boolean {
        val fresh = SystemClock.elapsedRealtimeNanos() - this.elapsedRealtimeNanos
        val ttl = TimeUnit.MINUTES.toNanos(10)
        return fresh <= ttl
    }

    /**
     * Joins whichever of locality and adminArea are non-null with a space. For example,
     * "Springfield" and "State" give "Springfield State", and a null locality gives just "State".
     * If both are null, the method throws, which fails the whole fetch.
     */
    private fun Address.formatSuburb(): String {
        val parts = listOfNotNull(locality, adminArea)
        if (parts.isEmpty()) {
            throw SuburbParsingException(this)
        }
        return parts.joinToString(" ")
    }

    private fun onGeocodingError(t: Throwable) {
        // Permission refusals are dropped here because the permission-result flow already reacts
        // to them.
        if (t !is PermissionNotGrantedException) {
            if ("".isBlank()) {
                bf.a_2.a.c(t)
            } else {
                bf.a_2.a.d(t, "")
            }
        }
    }

    private fun onGeocodingResult(result: String) {
        // Posts to the bus before calling resultCallback, so bus subscribers see the suggestion
        // first.
        eventBus.post(
            LocationSuggestion(
                AutocompleteSuggestion.Type.Location,
                result
            )
        )
        resultCallback(result)
    }

    private fun onPermissionResult(event: RequestPermissionResultEvent) {
        // Only results for this class's own request code are handled. An index of -1, meaning the
        // permission is absent from the result arrays, maps to Unknown and triggers nothing.
        if (event.requestCode == ACCESS_FINE_LOCATION_REQUEST_CODE) {
            val index = event.permissions.indexOf(Manifest.permission.ACCESS_FINE_LOCATION)

            val result = when {
                index == -1 -> PermissionResult.Unknown
                event.grantResults[index] == PackageManager.PERMISSION_GRANTED -> PermissionResult.Granted
                else -> PermissionResult.Denied
            }

            // On grant, the whole fetch restarts from the availability check.
            if (result == PermissionResult.Granted) {
                runOnUi {
                    fetchCurrentLocation()
                }
            }

            if (result == PermissionResult.Denied) {
                runOnUi {
                    showRationaleOrSettings()
                }
            }
        }
    }

    /**
     * Each step feeds the next: availability, then permission, then location, then suburb.
     * onGeocodingResult and onGeocodingError are attached before the final call, so both of that
     * call's handlers are left empty.
     */
    fun fetchCurrentLocation() {
        submit {
            getGoogleApiAvailability()
                .i {
                    uiContext.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION).let { result ->
                        when (result) {
                            PermissionResult.Granted -> {
                                getLastKnownLocation()
                            }
                            PermissionResult.Denied -> {
                                uiContext.requestPermission(
                                    ACCESS_FINE_LOCATION_REQUEST_CODE,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                                )
                                // The request is asynchronous, so this chain ends with an error.
                                // The fetch resumes only when onPermissionResult later sees a
                                // grant.
                                o_2.g(PermissionNotGrantedException("Request Permission"))
                            }
                            PermissionResult.Unknown -> {
                                // No request is sent here, and the error is dropped like a denial.
                                o_2.g(PermissionNotGrantedException("UI disposed"))
                            }
                        }
                    }
                }
                .i { reverseGeocode(it) }
                .f { onGeocodingResult(it) }
                .e { onGeocodingError(it) }
                .q(
                    { },
                    { }
                )
        }
    }

    private fun getGoogleApiAvailability(): o_2<Unit> {
        val instance = A5.j_2.m()
        // A code of 0 lets the chain continue at once. Any other code makes the chain wait on the
        // task that the instance's n call returns for the activity.
        return when (instance.g(context)) {
            // ConnectionResult.SUCCESS
            0 -> {
                o_2.k(Unit)
            }
            else -> {
                instance.n(uiContext.activity).toSingle()
            }
        }
    }

    /**
     * The messages of these exceptions carry the coordinates involved, where there are any.
     * PermissionNotGrantedException is the one type that onGeocodingError ignores.
     */
    class EmptyLocationException :
        RuntimeException("No parsable location retrieved")

    class ReverseGeocodingException(location: Location) :
        RuntimeException("Unable to reverse-geocoding: ${location.latitude}, ${location.longitude}")

    class SuburbParsingException(address: Address) :
        RuntimeException("Unable to parse suburb: ${address.latitude}, ${address.longitude}")

    class PermissionNotGrantedException(
        message: String
    ) : RuntimeException(message)

    /**
     * Both subscriptions share one EventScope, whose disposables are registered with the returned
     * sources. Stream errors go to an ErrorConsumer rather than ending the interactor.
     */
    override fun createSubscriptionSources(): Iterable<SubscriptionScope> {
        return subscriptionAs {
            val scope = EventScope(eventBus)

            scope.disposables.add(
                scope.eventBus
                    .observable()
                    .w(FetchLocationEvent::class.java)
                    .o { fetchCurrentLocation() }
                    .n(ErrorConsumer(""))
                    .z()
            )

            scope.disposables.add(
                scope.eventBus
                    .observable()
                    .w(RequestPermissionResultEvent::class.java)
                    .o { onPermissionResult(it) }
                    .n(ErrorConsumer(""))
                    .z()
            )

            add(scope)
        }
    }

    /**
     * The last-known-location task is wrapped in one of two ways, depending on task.r().
     * EMPTY_LOCATION is the fallback when no location comes back. A stale fix, or that fallback,
     * leads to requestSingleUpdate; a fresh fix is used as is.
     */
    private fun getLastKnownLocation(): o_2<Location> {
        val client = Y5.g_2.a(context)!!
        val task = client.g()

        val lastLocation = if (task.r()) {
            Bd.f_2.c(TaskSuccess(task))
        } else {
            Bd.f_2.b(TaskMaybe(task))
        }

        return lastLocation
            .e(o_2.k(EMPTY_LOCATION))
            .i { location ->
                if (location.isWithinTenMinutes()) {
                    o_2.k(location)
                } else {
                    requestSingleUpdate(client)
                }
            }
    }

    /**
     * The lint check is suppressed because fetchCurrentLocation reaches this only after the
     * permission check returned Granted.
     */
    @SuppressLint("MissingPermission")
    private fun requestSingleUpdate(client: Y5.c_2): o_2<Location> {
        return o_2.c { emitter ->
            client.b(
                LocationRequest.e()
                    .apply {
                        // balanced power accuracy
                        E(102)
                        C(TimeUnit.SECONDS.toMillis(3))
                        D(1)
                        // 3000 ms plus 100 ms gives 3100 ms.
                        B(
                            TimeUnit.SECONDS
                                .toMillis(3) + TimeUnit.MILLISECONDS
                                .toMillis(100)
                        )
                    },
                object : Y5.f_2() {
                    // A result with no location still emits, using EMPTY_LOCATION, which
                    // reverseGeocode then turns into EmptyLocationException.
                    override fun b(result: LocationResult) {
                        result
                            .e()
                            ?.apply { emitter.a(this) }
                            ?: emitter.a(EMPTY_LOCATION)
                    }
                },
                null
            )
        }
    }

    private fun showRationaleOrSettings() {
        val shouldShowRequestPermissionRationale =
            uiContext.activity.shouldShowRequestPermissionRationale(
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        // Android returns false here after the user has chosen not to be asked again, so only the
        // settings screen can grant the permission.
        if (shouldShowRequestPermissionRationale) {
            showRationaleDialog()
        } else {
            showSettingsDialog()
        }
    }

    /**
     * The positive button asks again with the same request code, so its result loops back through
     * onPermissionResult. The negative button only closes the dialog.
     */
    private fun showRationaleDialog() {
        o6.b_2(uiContext.activity)
            .G(R.string.permission_location_needed_dialog_title)
            .g(R.string.permission_location_needed_dialog_message)
            .l(R.string.permission_location_request_positive_button_text) { _, _ ->
                uiContext.requestPermission(
                    ACCESS_FINE_LOCATION_REQUEST_CODE,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            }
            .A(R.string.permission_location_request_negative_button_text) { _, _ -> }
            .v(true)
            .q()
    }

    /**
     * Opens this app's details settings page. The settings screen sends no result back here, so a
     * new fetch is needed after the user grants access there.
     */
    private fun showSettingsDialog() {
        o6.b_2(uiContext.activity)
            .G(R.string.permission_location_settings_needed_dialog_title)
            .g(R.string.permission_location_needed_dialog_message)
            .l(R.string.permission_location_settings_positive_button_text) { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", uiContext.context.packageName, null)
                intent.data = uri
                uiContext.activity.startActivity(intent)
            }
            .A(R.string.permission_location_request_negative_button_text) { _, _ -> }
            .v(true)
            .q()
    }

    private fun reverseGeocode(location: Location): o_2<String> {

        fun onReverseGeocodingSuccess(location: Location, addresses: List<Address>): String {
            // An empty address list becomes ReverseGeocodingException. A non-empty one is reduced
            // to a suburb by formatSuburb.
            val address = addresses.takeIf { it.isNotEmpty() }?.let { it[0] }
                ?: throw ReverseGeocodingException(location)

            return address.formatSuburb()
        }

        return o_2
            .j {
                // The identity check catches the sentinel object itself. The provider check also
                // catches any other Location that carries the sentinel provider name.
                if (location == EMPTY_LOCATION || location.provider == EMPTY_LOCATION_PROVIDER) {
                    throw EmptyLocationException()
                }
                // Asks for at most one address, so the success handler only ever reads the first
                // element.
                Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)
            }
            .l { onReverseGeocodingSuccess(location, it) }
            .e(ErrorLogger(""))
            .s(Wd.a_2.a())
            .m(Ed.a_2.a())
    }
}
