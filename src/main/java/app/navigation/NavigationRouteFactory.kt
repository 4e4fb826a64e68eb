/*
 * Builds an event that routes to NavigationActivity and keeps the existing back stack.
 */
package app.navigation

import com.dorvodex.android.presentation.activities.NavigationActivity
import eventbus.EventBus

class NavigationRouteFactory {

    fun createRoute() =
        EventBus(eventType = NavigationActivity::class, clearBackStack = false)

}
