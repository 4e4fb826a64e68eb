package rum.support

/**
 * Supplies the message reported when an internal operation fails.
 */
internal val InternalFailureMessage: () -> String = {
    "Internal operation failed on ComponentPredicate"
}
