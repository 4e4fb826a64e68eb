package app.countryselector.item

import androidx.annotation.DrawableRes

/**
 * One row of the country list: its flag, display name and site id, whether it is the current
 * site, and what a click does.
 */
data class CountryItem(
    @DrawableRes val flag: Int,
    val name: String,
    val siteId: String,
    val selected: Boolean,
    val onClick: () -> Unit,
)
