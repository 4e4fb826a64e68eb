package app.profile

/** The industries, each with its roles, named in one locale. */
data class IndustryCatalog(
    val industries: List<LocalizedIndustry>,
)
