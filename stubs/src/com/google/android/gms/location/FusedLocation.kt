// Stands in for com.google.android.gms:play-services-location, whose fused location provider is part of
// the device's Play services (the device here has none): fixes come from the platform LocationManager's
// enabled providers, and the settings check asks it whether the providers the requests need are on.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object Priority {
    const val PRIORITY_HIGH_ACCURACY = 100
    const val PRIORITY_BALANCED_POWER_ACCURACY = 102
}

class LocationRequest private constructor(var priority: Int, var interval: Long) {
    var numUpdates = Int.MAX_VALUE
    var maxWaitTime = 0L

    class Builder(private val priority: Int, private val intervalMillis: Long) {
        fun build() = LocationRequest(priority, intervalMillis)
    }

    companion object {
        const val PRIORITY_BALANCED_POWER_ACCURACY = Priority.PRIORITY_BALANCED_POWER_ACCURACY

        @JvmStatic
        fun create() = LocationRequest(PRIORITY_BALANCED_POWER_ACCURACY, 3_600_000L)
    }
}

class LocationResult(val lastLocation: Location?)

class LocationAvailability(val isLocationAvailable: Boolean)

abstract class LocationCallback {
    open fun onLocationResult(result: LocationResult) {}
    open fun onLocationAvailability(availability: LocationAvailability) {}
}

@SuppressLint("MissingPermission")
class FusedLocationProviderClient internal constructor(context: Context) {
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listeners = mutableMapOf<LocationCallback, LocationListener>()

    /** The newest last known fix of the enabled providers, or null. */
    val lastLocation: Task<Location?>
        get() = Tasks.forResult(providers().mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.elapsedRealtimeNanos })

    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void?> {
        // Availability is reported only here, and only as false when no provider is enabled; later
        // changes are never reported, while the fused provider reports availability as it changes.
        if (providers().isEmpty()) callback.onLocationAvailability(LocationAvailability(false))
        var left = request.numUpdates
        val listener = LocationListener {
            callback.onLocationResult(LocationResult(it))
            if (--left == 0) removeLocationUpdates(callback)
        }
        listeners[callback] = listener
        // Every enabled provider is asked, whatever the request's priority, and maxWaitTime is
        // never read, so fixes arrive one at a time and are never batched the way the fused
        // provider can batch them.
        providers().forEach { manager.requestLocationUpdates(it, request.interval, 0f, listener, looper ?: Looper.getMainLooper()) }
        return Tasks.forResult(null)
    }

    fun removeLocationUpdates(callback: LocationCallback): Task<Void?> {
        listeners.remove(callback)?.let(manager::removeUpdates)
        return Tasks.forResult(null)
    }

    private fun providers() = manager.getProviders(true) - LocationManager.PASSIVE_PROVIDER
}

class LocationSettingsRequest private constructor(val requests: List<LocationRequest>) {
    class Builder {
        private val requests = mutableListOf<LocationRequest>()

        fun addLocationRequest(request: LocationRequest) = apply { requests += request }

        /**
         * The flag is ignored, because the resolution here opens the system location settings
         * screen; in Play services it removes the option to decline from the settings dialog.
         */
        fun setAlwaysShow(show: Boolean) = this

        fun build() = LocationSettingsRequest(requests.toList())
    }
}

class LocationSettingsResponse internal constructor()

class SettingsClient internal constructor(private val context: Context) {
    /** Met when GPS is on (for a high accuracy request) or any provider is; otherwise resolved in the system's location settings. */
    fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsOnly = request.requests.any { it.priority == Priority.PRIORITY_HIGH_ACCURACY }
        val needed = if (gpsOnly) listOf(LocationManager.GPS_PROVIDER) else listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        if (needed.any(manager::isProviderEnabled)) return Tasks.forResult(LocationSettingsResponse())
        val settings = PendingIntent.getActivity(context, 0, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE)
        return Tasks.forException(ResolvableApiException(Status(CommonStatusCodes.RESOLUTION_REQUIRED, null, settings)))
    }
}

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)

    @JvmStatic
    fun getSettingsClient(context: Context) = SettingsClient(context)
}
