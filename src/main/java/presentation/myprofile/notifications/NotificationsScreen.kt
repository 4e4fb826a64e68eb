/*
 * Renders a list of notification switches from a state object. When the state asks for it, it also
 * shows a dialog that sends the user to this app's system notification settings.
 * NotificationsScreen owns a launcher for the settings activity. The dialog's positive action
 * builds the settings intent, starts it through that launcher and dismisses the prompt at once.
 * When the user comes back from settings, the launcher's callback calls onReturnedFromSettings so
 * the caller can read the system state again.
 */
package presentation.myprofile.notifications

import com.dorvodex.android.R
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.snackbar.ShowAlertDialog

@Composable
fun NotificationsScreen(
    viewState: NotificationsScreenState,
    onReturnedFromSettings: () -> Unit,
) {
    val resultContract = ActivityResultContracts.StartActivityForResult()

    // The result code and data are ignored, so any return from the settings activity, including a
    // back press, triggers onReturnedFromSettings.
    val launcher = rememberLauncherForActivityResult(
        contract = resultContract
    ) { onReturnedFromSettings() }

    LazyColumn {
        // One lazy item is created per setting, in the order of viewState.settings.
        viewState.settings.forEach { setting ->
            item {
                NotificationSettingView(setting)
            }
        }
    }

    // The dialog is composed in addition to the list, not instead of it.
    if (viewState.showPromptToEnablePushNotifications) {
        PromptToEnablePushNotifications(
            launcher = launcher,
            onPromptDismissed = viewState.onPromptDismissed
        )
    }
}

@Composable
fun NotificationSettingView(setting: NotificationsScreenState.NotificationSetting) {
    Column {
        Divider()

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colors.surface)
                .padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = stringResource(id = setting.labelResId))

            // Toggling only invokes the callback; the switch moves only when a new state with a
            // different isChecked arrives.
            Switch(
                checked = setting.isChecked,
                onCheckedChange = setting.onCheckedChange,
            )
        }

        Divider()

        Text(
            text = stringResource(id = setting.descriptionResId),
            modifier = Modifier.padding(
                start = 12.dp,
                top = 8.dp,
                end = 12.dp,
                bottom = 30.dp,
            )
        )
    }
}

@Composable
fun PromptToEnablePushNotifications(
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    onPromptDismissed: () -> Unit,
) {
    val context = LocalContext.current

    ShowAlertDialog(
        onPositive = {
            openNotificationSettings(context, launcher, onPromptDismissed)
        },
        onDismiss = onPromptDismissed,
        body = stringResource(R.string.enable_push_notifications_prompt),
        positiveLabel = R.string.action_settings,
        negativeLabel = R.string.action_not_now,
    )
}

private fun openNotificationSettings(
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    onPromptDismissed: () -> Unit,
) {
    val intent = Intent()
    // Above N_MR1 (API 25) the package goes in the platform extra EXTRA_APP_PACKAGE; on older
    // versions it is passed with the plain "app_package" and "app_uid" extras instead.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
    } else {
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra("app_package", context.packageName)
        intent.putExtra("app_uid", context.applicationInfo?.uid)
    }
    launcher.launch(intent)
    // Dismissing right after launching hides the dialog before the user returns, so it is not
    // shown again on return. With NotificationsViewModel this only rebuilds the state and keeps
    // the pending category for onReturnedFromSettings.
    onPromptDismissed()
}
