package app.rating

/** The answer given in the review prompt: thumbs up or thumbs down. */
enum class AppRating(val trackingValue: String) {
    Positive("positive"),
    Negative("negative"),
}
