/*
 * Full-screen prompt that asks for camera and then microphone permission before video recording.
 * permissionIndex picks which of the two remembered permission states gets ensurePermission on
 * each composition. It starts at 0 for the camera and moves to 1 once the camera is granted,
 * either through the camera's onGranted callback or when the button finds the camera already
 * granted. onAllPermissionGranted is wired only to the microphone's onGranted. In inspection mode
 * no permission is requested, so only the layout renders.
 */
package app.video.footer

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import android.content.pm.PackageManager
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import app.permission.ensurePermission
import app.permission.rememberEnsurePermissionState as rememberPermission
import app.ui.callout.PrimaryButton
import theme.regular
import theme.inverseSurfaceColor
import theme.emphasized
import com.dorvodex.android.R

@Composable
fun VideoRecordingPermissionScreen(isInspectionMode: Boolean = LocalInspectionMode.current,
                                   onAllPermissionGranted: () -> Unit,
                                   onCancelClick: () -> Unit) {

    val permissionIndex = remember { mutableIntStateOf(0) }
    val context = LocalContext.current

    // The microphone state is declared first because the camera's onGranted lambda refers to it,
    // and a local val must exist before it is used.
    val microphonePermission = rememberPermission(permission = "android.permission.RECORD_AUDIO",
                                                  rationale = stringResource(R.string.permission_recording_description),
                                                  onGranted = onAllPermissionGranted)

    // Once the camera is granted, ask for the microphone next and show its dialog.
    val cameraPermission = rememberPermission(permission = "android.permission.CAMERA",
                                              rationale = stringResource(R.string.permission_camera_description),
                                              onGranted = {
                                                  microphonePermission.value = microphonePermission.value.show()
                                                  permissionIndex.intValue = 1
                                              })

    // List order ties index 0 to the camera and index 1 to the microphone.
    val permissions = listOf(cameraPermission, microphonePermission)

    // Runs during composition, so the current step's check is repeated on each recomposition.
    if (!isInspectionMode) {
        permissions[permissionIndex.intValue].ensurePermission()
    }

    Column(modifier = Modifier
        .background(MaterialTheme.colorScheme.background)
        .fillMaxHeight()
        .fillMaxWidth()
        .padding(horizontal = dimensionResource(R.dimen.video_screening_horizontal_padding)),
           verticalArrangement = Arrangement.Center,
           horizontalAlignment = Alignment.CenterHorizontally) {

        Spacer(modifier = Modifier.weight(1f))

        Image(painter = painterResource(id = R.drawable.ic_video_permission),
              contentDescription = null)

        Spacer(modifier = Modifier.height(24.dp))

        Text(text = stringResource(R.string.video_screening_permission_title_text),
             style = MaterialTheme.typography.titleLarge.emphasized().copy(textAlign = TextAlign.Center),
             modifier = Modifier
                 .padding(horizontal = 16.dp, vertical = 8.dp)
                 .align(Alignment.CenterHorizontally))

        Text(text = stringResource(R.string.video_screening_permission_description_text),
             style = MaterialTheme.typography.bodyMedium.regular().copy(textAlign = TextAlign.Center),
             modifier = Modifier
                 .padding(horizontal = 16.dp))

        Spacer(modifier = Modifier.weight(1f))

        // The camera grant is read from the system through ContextCompat rather than from the
        // remembered state.
        PrimaryButton(modifier = Modifier.padding(vertical = 8.dp),
                      onClick = {
                          if (ContextCompat.checkSelfPermission(context, cameraPermission.value.permission) == PackageManager.PERMISSION_GRANTED) {
                              // The camera is already granted, so the button jumps straight to the
                              // microphone dialog and moves the index, the same as the camera's
                              // onGranted does.
                              microphonePermission.value = microphonePermission.value.show()
                              permissionIndex.intValue = 1
                          } else {
                              // The camera is not granted, so its dialog is shown again. The
                              // result of show() is written back into the state.
                              cameraPermission.value = cameraPermission.value.show()
                          }
                      },
                      enabled = true,
                      testTag = "videoScreeningPermissionEnableButton") {
            Text(text = stringResource(R.string.video_screening_permission_enable_button_text))
        }

        // Plain clickable text rather than a button. Cancel only invokes the callback and leaves
        // the permission state untouched.
        Text(text = stringResource(R.string.video_screening_permission_cancel_button_text),
             style = MaterialTheme.typography.labelLarge.copy(color = MaterialTheme.colorScheme.inverseSurfaceColor),
             modifier = Modifier
                 .padding(top = 16.dp, bottom = 24.dp)
                 .clickable { onCancelClick.invoke() })
    }
}
