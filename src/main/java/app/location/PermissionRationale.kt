package app.location

import app.search2.PushNotificationRationaleDialogModel

/**
 * The push notification rationale dialog to show over the screen.
 */
class PermissionRationale(val rationale: PushNotificationRationaleDialogModel)
