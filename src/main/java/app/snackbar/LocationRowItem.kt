/*
 * Shows a clickable "use current location" row and turns the device's position into a
 * GeocodeResult passed to a callback. AndroidLocationRowItemView registers requestCurrentLocation
 * as the callback of a permission state for ACCESS_FINE_LOCATION. If the GPS provider is off,
 * requestCurrentLocation asks Play services to check location settings and may open the settings
 * dialog through a remembered launcher. An OK result from that dialog, or GPS already being on,
 * starts a coroutine that calls locator.locate() and hands the result on. Clicking the row sets
 * the permission state to its shown form and then calls the click callback.
 */
package app.snackbar

import com.dorvodex.android.R
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import app.permission.PermissionState
import app.permission.ensurePermission
import app.permission.rememberEnsurePermissionState
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.Task
import geocode.AddressLocator
import geocode.GeocodeResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * By default onLocationResult forwards only the address of a GeocodeResult.Success, so any other
 * result reaches onLocationUpdateReceived as null.
 */
@Composable
@Suppress("LongMethod")
fun AndroidLocationRowItemView(
    modifier: Modifier = Modifier,
    onLocationUpdateReceived: (String?) -> Unit,
    isPreview: Boolean = LocalInspectionMode.current,
    onCurrentLocationClicked: () -> Unit,
    onLocationResult: (GeocodeResult) -> Unit = { onLocationUpdateReceived((it as? GeocodeResult.Success)?.address) },
) {
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // Remembered without keys, so one AddressLocator is built from the first context and isPreview
    // values and kept across recompositions, and later changes to either are not picked up.
    val locator = remember { AddressLocator(context, isPreview) }

    // Launcher for the location settings resolution dialog
    val settingsLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            onSettingsResult(coroutineScope, onLocationResult, locator, result)
        }

    // Get current location
    val rationale = stringResource(R.string.fine_location_rationale)
    // The callback captures settingsLauncher, coroutineScope and locator, so it can start the
    // settings dialog or the address lookup without further wiring.
    val permissionState =
        rememberEnsurePermissionState(
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            rationale,
        ) {
            requestCurrentLocation(context, settingsLauncher, coroutineScope, onLocationResult, locator)
        }

    // In inspection mode, which is the default for isPreview, permission is not ensured on
    // composition.
    if (!isPreview) {
        permissionState.ensurePermission()
    }

    RowItemView(permissionState, onCurrentLocationClicked, modifier)
}

private fun onSettingsResult(
    coroutineScope: CoroutineScope,
    onLocationResult: (GeocodeResult) -> Unit,
    locator: AddressLocator,
    result: ActivityResult,
) {
    // Any other result code, such as the user declining the dialog, ends the flow without calling
    // onLocationResult.
    if (result.resultCode == Activity.RESULT_OK) {
        coroutineScope.launch {
            val location = locator.locate()
            onLocationResult(location)
        }
    }
}

private fun requestCurrentLocation(
    context: Context,
    launcher: ActivityResultLauncher<IntentSenderRequest>,
    coroutineScope: CoroutineScope,
    onLocationResult: (GeocodeResult) -> Unit,
    locator: AddressLocator,
) {
    // Only the GPS provider is checked; when it is off, the lookup is deferred until
    // onSettingsResult sees RESULT_OK.
    if (!isGpsEnabled(context)) {
        // Request to turn on Location, then listen for Intent result to complete location request
        requestLocationSettings(context, launcher)
    } else {
        coroutineScope.launch {
            val location = locator.locate()
            onLocationResult(location)
        }
    }
}

@Composable
private fun RowItemView(
    permissionState: MutableState<PermissionState>,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .clickable {
                    onRowClick(permissionState, onClick)
                }
                .padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_my_location),
            contentDescription = stringResource(R.string.use_current_location),
            tint = MaterialTheme.colors.primary,
        )
        Text(
            text = stringResource(R.string.use_current_location),
            modifier =
                Modifier
                    .padding(start = 8.dp)
                    .semantics {
                        setCurrentLocationTestTag()
                    },
            style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.primary),
        )
    }
}

private fun onRowClick(
    permissionState: MutableState<PermissionState>,
    onClick: () -> Unit,
) {
    // The state gets a new value instead of being changed in place, so Compose observes it, and
    // this happens before onClick runs.
    permissionState.value = permissionState.value.show()
    onClick()
}

private fun SemanticsPropertyReceiver.setCurrentLocationTestTag() {
    testTag = "currentLocationText"
}

@Suppress("DEPRECATION")
private fun isGpsEnabled(context: Context): Boolean {
    val mLocationManager = (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
}

private fun requestLocationSettings(
    context: Context,
    launcher: ActivityResultLauncher<IntentSenderRequest>,
) {
    // High-accuracy request with a 10000 ms interval; here it only tells the settings check what
    // is needed and is never used to receive updates.
    val locationRequest =
        LocationRequest
            .Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000)
            .build()

    // setAlwaysShow(true) asks for the resolution dialog to be shown when settings need changing,
    // and the check's outcome is handled asynchronously in onLocationSettingsResult.
    LocationServices
        .getSettingsClient(context)
        .checkLocationSettings(
            LocationSettingsRequest
                .Builder()
                .addLocationRequest(locationRequest)
                .setAlwaysShow(true)
                .build(),
        )
        .addOnCompleteListener { task: Task<LocationSettingsResponse> ->
            onLocationSettingsResult(launcher, task)
        }
}

private fun onLocationSettingsResult(
    launcher: ActivityResultLauncher<IntentSenderRequest>,
    task: Task<LocationSettingsResponse>,
) {
    // When the task succeeded, the settings already satisfy the request and nothing more happens
    // here.
    try {
        @Suppress("UnusedVariable")
        task.getResult(ApiException::class.java)
    } catch (exception: ApiException) {
        // Only RESOLUTION_REQUIRED opens the dialog; other status codes are dropped without
        // reaching any callback.
        if (exception.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
            val resolvable = exception as ResolvableApiException
            val intentSenderRequest =
                IntentSenderRequest.Builder(resolvable.resolution).build()

            // The dialog's outcome comes back through settingsLauncher to onSettingsResult.
            launcher.launch(intentSenderRequest)
        }
    }
}
