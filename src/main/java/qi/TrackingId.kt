package qi

import app.util2.digestUrlSafe

/** The id sent to tracking for a user id: its URL-safe SHA-256 digest (see [digestUrlSafe]). */
val String.trackingId: String get() = digestUrlSafe("SHA-256")
