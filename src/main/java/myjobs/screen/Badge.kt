/*
 * Describes a badge by its label, a category defaulting to JOB_RELATED, and an optional drawable
 * icon.
 */
package myjobs.screen

import androidx.annotation.DrawableRes

data class Badge(

    val label: String,
    val type: BadgeType = BadgeType.JOB_RELATED,
    @DrawableRes val iconRes: Int? = null,
) {
    enum class BadgeType {
        DEFAULT, SUCCESS, WARNING, DANGER, PROMO, NEW, FEATURE, JOB_RELATED
    }
}
