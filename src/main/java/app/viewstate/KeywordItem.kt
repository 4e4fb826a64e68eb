package app.viewstate

/** A suggested search keyword, e.g. a popular keyword offered during onboarding. */
data class KeywordItem(val keyword: String)
