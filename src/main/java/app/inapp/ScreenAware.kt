/*
 * A single read-only property; each implementer decides whether it is fixed or computed.
 */
package app.inapp

import com.dorvodex.android.ng.domain.Screen

/**
 * A fragment that names the screen it shows, so containers and trackers can ask which screen is
 * on top.
 */
interface ScreenAware {
    val screen: Screen
}
