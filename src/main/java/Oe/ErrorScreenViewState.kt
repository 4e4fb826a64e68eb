/*
 * Holds the resource ids and click handler that the state-driven ErrorScreen overload renders.
 */
package Oe

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dorvodex.android.ui.common.Action

data class ErrorScreenViewState(
    @DrawableRes
    val imageResId: Int,
    @StringRes
    val titleResId: Int,
    @StringRes
    val messageResId: Int,
    @StringRes
    val ctaLabelResId: Int,
    val onCtaClicked: Action
)
