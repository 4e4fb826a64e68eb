/*
 * Shows snackbar messages in Compose with a fixed style for each type. SnackbarHandler starts a
 * ShowSnackbarEffect for each new non-null message, which pushes its text into the
 * SnackbarHostState. CustomSnackBarHost draws whatever that state shows. The two CustomSnackBar
 * overloads turn the type into an icon and colors, then pass them to SnackBarContent.
 */
package app.snackbar

import androidx.compose.foundation.background
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R
import theme.baseTextColor
import theme.borderColor
import theme.errorIconColor
import theme.infoColor
import theme.onTertiaryColor
import theme.rippleColor
import kotlinx.coroutines.launch

@Composable
fun CustomSnackBarHost(
    hostState: SnackbarHostState,
    iconResId: Int? = null,
    type: SnackBarMessage.Type
) {
    // Only data.message is drawn; any action label in SnackbarData is ignored. Type and icon come
    // from this host's parameters, so every message it shows looks alike.
    SnackbarHost(
        hostState = hostState,
        snackbar = { data: SnackbarData ->
            CustomSnackBar(
                message = data.message,
                iconRes = iconResId,
                type = type
            )
        }
    )
}

@Composable
fun SnackbarHandler(
    snackbarHostState: SnackbarHostState,
    snackBarMessage: SnackBarMessage?
) {
    // A null message composes nothing, so nothing is queued.
    snackBarMessage?.let { message ->
        val coroutineScope = rememberCoroutineScope()
        val context = LocalContext.current

        // Keyed on the message, so the effect restarts only when a message that is not equal
        // arrives; recomposing with the same one does not show it again.
        LaunchedEffect(message) {
            // Launching in the remembered scope means a later message restarting the effect does
            // not cancel a snackbar already showing.
            coroutineScope.launch {
                ShowSnackbarEffect(snackbarHostState, context, message).show()
            }
        }
    }
}

@Composable
private fun CustomSnackBar(
    modifier: Modifier = Modifier,
    message: String,
    iconRes: Int? = null,
    type: SnackBarMessage.Type
) {
    // A caller's iconRes wins for either type; for example, Error with null falls back to
    // ic_snackbar_error.
    val defaultIconRes = when (type) {
        SnackBarMessage.Type.Error -> iconRes ?: R.drawable.ic_snackbar_error
        SnackBarMessage.Type.Success -> iconRes ?: R.drawable.ic_snackbar_success
    }

    val defaultBackground = when (type) {
        SnackBarMessage.Type.Error -> MaterialTheme.colors.rippleColor
        SnackBarMessage.Type.Success -> MaterialTheme.colors.borderColor
    }

    val defaultContent = when (type) {
        SnackBarMessage.Type.Error -> MaterialTheme.colors.baseTextColor
        SnackBarMessage.Type.Success -> MaterialTheme.colors.onTertiaryColor
    }

    val defaultIconColor = when (type) {
        SnackBarMessage.Type.Error -> MaterialTheme.colors.errorIconColor
        SnackBarMessage.Type.Success -> MaterialTheme.colors.infoColor
    }

    CustomSnackBar(
        modifier = modifier,
        message = message,
        icon = defaultIconRes,
        iconColor = defaultIconColor,
        contentColor = defaultContent,
        containerColor = defaultBackground
    )
}

@Composable
private fun CustomSnackBar(
    modifier: Modifier = Modifier,
    message: String,
    icon: Int,
    iconColor: Color,
    contentColor: Color,
    containerColor: Color
) {
    // The Material snackbar is transparent and flat, so only SnackBarContent's own shadowed box is
    // visible.
    Snackbar(
        modifier = Modifier.background(Color.Transparent),
        backgroundColor = Color.Transparent,
        contentColor = contentColor,
        elevation = 0.dp
    ) {
        // The content is always laid out left-to-right.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
            SnackBarContent(modifier, containerColor, icon, iconColor, message)
        }
    }
}
