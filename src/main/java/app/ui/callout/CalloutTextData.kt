package app.ui.callout

import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

/**
 * Title is optional; description is required. Both hold string resource ids.
 * A null title renders a callout with only its description.
 */
@Parcelize
data class CalloutTextData(
    @StringRes val title: Int? = null,
    @StringRes val description: Int,
    val style: CalloutStyle = CalloutStyle.Default
) : Parcelable
