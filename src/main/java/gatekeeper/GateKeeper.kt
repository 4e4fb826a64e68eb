/*
 * A named boolean flag, and GateKeeperCache keys entries by this name.
 */
package gatekeeper

data class GateKeeper(val name: String, val value: Boolean)
