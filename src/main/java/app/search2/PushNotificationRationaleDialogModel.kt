/*
 * Bundles a description ID with the callbacks run on OK and on dismiss.
 */
package app.search2

data class PushNotificationRationaleDialogModel(
    val descriptionID: Int,
    val onOkClicked: () -> Unit,
    val onDismiss: () -> Unit,
)
