package navutils

import androidx.navigation.NavController

/** The route of the destination on top of the back stack; empty before the graph is set. */
fun NavController.currentRoute(): String = currentDestination?.route.orEmpty()
