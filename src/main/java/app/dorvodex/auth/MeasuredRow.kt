package app.dorvodex.auth

/**
 * One layout row of chips; width and height grow as items are added.
 */
private data class MeasuredRow(
    val items: List<MeasuredFilterChipItem>,
    var width: Int,
    var height: Int,
)
