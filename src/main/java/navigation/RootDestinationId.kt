package navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination

/** Id of the destination the graph starts at (the bottom of the back stack). */
fun NavController.rootDestinationId(): Int = graph.findStartDestination().id
