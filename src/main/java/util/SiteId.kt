package util

import qi.trackingId

/** The form of a user id that the analytics services receive: its tracking id, not the raw id. */
fun String.siteId(): String = trackingId
