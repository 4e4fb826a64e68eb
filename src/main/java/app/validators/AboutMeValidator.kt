/*
 * Checks the about me text by length and returns an error string resource or null.
 */
package app.validators

import app.util2.countGraphemes
import com.dorvodex.android.R

/** About me is optional, up to [MAX_GRAPHEMES] characters as counted by its field. */
object AboutMeValidator {
    private const val MAX_GRAPHEMES = 300

    /**
     * Empty text passes; 300 graphemes pass and 301 fail.
     */
    fun validate(value: String): Int? =
        if (value.countGraphemes() > MAX_GRAPHEMES) R.string.profile_error_about_me_too_long else null
}
