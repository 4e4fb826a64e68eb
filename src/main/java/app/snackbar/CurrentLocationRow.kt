package app.snackbar

import com.dorvodex.android.R
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import geocode.AddressLocator
import geocode.GeocodeResult
import kotlinx.coroutines.launch

/**
 * The "use current location" row of the search form: asks for the fine location permission, then
 * passes the address of the device's location to [onResult].
 */
@Composable
fun LocationRowItem(modifier: Modifier = Modifier, onResult: (String) -> Unit, onClick: () -> Unit) {
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    val isPreview = LocalInspectionMode.current
    val locator = remember { AddressLocator(context, isPreview) }
    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                coroutineScope.launch {
                    (locator.locate() as? GeocodeResult.Success)?.let { onResult(it.address) }
                }
            }
        }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable {
                onClick()
                permissionLauncher.launch(android.Manifest.permission.ACCESS_FINE_LOCATION)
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
            modifier = Modifier.padding(start = 8.dp),
            style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.primary),
        )
    }
}
