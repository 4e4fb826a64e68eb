package app.profile3

import java.util.Locale

/** One translation of an industry or role name, with the locale it is written for. */
data class LocalizedName(
    val displayName: String,
    val locale: Locale,
)
