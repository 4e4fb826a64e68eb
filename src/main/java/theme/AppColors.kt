package theme

import androidx.compose.ui.graphics.Color

/** Colours named by their use. */
object AppColors {
    /** Dims the screen under a loading indicator. */
    val overlay: Color = MaterialColors.shade38
}
