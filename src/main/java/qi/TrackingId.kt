package qi

import app.util2.digestUrlSafe

/** The id analytics know a user by: the SHA-256 digest of the user id, URL-safe Base64. */
val String.trackingId: String
    get() = digestUrlSafe("SHA-256")
