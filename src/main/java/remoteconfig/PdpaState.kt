package remoteconfig

/** The PDPA gate of the splash sequence: whether the link check was asked for and whether the step is reached. */
data class PdpaState(val requested: Boolean, val ready: Boolean)
