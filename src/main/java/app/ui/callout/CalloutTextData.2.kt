package app.ui.callout

import androidx.annotation.StringRes

/**
 * A null title renders a callout with only its description.
 */
data class CalloutTextData(
    @StringRes val title: Int?,
    @StringRes val description:  Int,
    val style: CalloutStyle
)
