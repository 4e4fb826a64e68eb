package profile.view

import androidx.annotation.IdRes
import androidx.annotation.StringRes

/**
 * One option of a ChoiceGroup: its title (formatted with the subText string resources), an
 * optional description (extras), link text and badge, and the view id the option's title gets.
 */
data class ChoiceViewState(
    @StringRes val titleRes: Int,
    val subText: List<Int> = emptyList(),
    @StringRes val extras: Int? = null,
    @StringRes val linkTextRes: Int? = null,
    @IdRes val tag: Int,
    @StringRes val badge: Int? = null,
)
