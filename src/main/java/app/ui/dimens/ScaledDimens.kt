package app.ui.dimens

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A size in dp that grows with the user's font scale, so gaps between texts keep in step with them. */
@Composable
fun scaledDp(value: Int): Dp = (value * LocalDensity.current.fontScale).dp

/** A text size in sp (sp already follow the user's font scale). */
@Composable
fun scaledSp(value: Int): TextUnit = value.sp
