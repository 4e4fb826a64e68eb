package util

import utils.Clock

/** The current time in epoch seconds, from the app's clock. */
val currentTimeSeconds: Long get() = Clock.now() / 1000
