package remoteconfig

/** The Branch gate of the splash sequence: whether a link was seen and whether the step is reached. */
data class BranchState(val deepLinkDetected: Boolean, val ready: Boolean)
