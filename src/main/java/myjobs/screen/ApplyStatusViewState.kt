/*
 * Holds everything one status chip needs: an optional update time, drawable and string resource
 * ids, and three colours.
 */
package myjobs.screen

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import java.time.Instant

data class ApplyStatusViewState(
    val updatedTime: Instant?,
    @DrawableRes val statusIcon: Int,
    @StringRes val statusId: Int,
    val backgroundColor: Color,
    val iconTintColor: Color,
    val labelColor: Color,
)
