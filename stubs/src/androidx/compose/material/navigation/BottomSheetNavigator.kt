// Stands in for androidx.compose.material:material-navigation (BottomSheetNavigator,
// ModalBottomSheetLayout, bottomSheet), not served here. The top bottomSheet entry of the back
// stack is shown in a material ModalBottomSheetLayout; hiding the sheet pops that entry.
package androidx.compose.material.navigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.navigation.FloatingWindow
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.NavigatorState
import androidx.navigation.compose.LocalOwnersProvider
import androidx.navigation.get
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Navigator.Name("BottomSheetNavigator")
class BottomSheetNavigator(
    val sheetState: ModalBottomSheetState,
) : Navigator<BottomSheetNavigator.Destination>() {

    @NavDestination.ClassType(Composable::class)
    class Destination(
        navigator: BottomSheetNavigator,
        internal val content: @Composable ColumnScope.(NavBackStackEntry) -> Unit,
    ) : NavDestination(navigator), FloatingWindow

    private var attached by mutableStateOf(false)
    private var navigatorState: NavigatorState? = null

    private val backStack: StateFlow<List<NavBackStackEntry>>
        get() = navigatorState?.backStack ?: MutableStateFlow(emptyList())

    override fun onAttach(state: NavigatorState) {
        super.onAttach(state)
        navigatorState = state
        attached = true
    }

    override fun createDestination(): Destination = Destination(this) {}

    override fun navigate(entries: List<NavBackStackEntry>, navOptions: NavOptions?, navigatorExtras: Extras?) {
        entries.forEach { navigatorState?.push(it) }
    }

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        navigatorState?.pop(popUpTo, savedState)
    }

    /** The sheet's content: the top entry's destination, shown while there is one. */
    internal val sheetContent: @Composable ColumnScope.() -> Unit = {
        val saveableStateHolder = rememberSaveableStateHolder()
        val entries by backStack.collectAsState()
        val latest = if (attached) entries.lastOrNull() else null
        LaunchedEffect(latest) {
            if (latest != null) sheetState.show() else sheetState.hide()
        }
        // A sheet the user swipes or taps away pops its entry.
        LaunchedEffect(latest) {
            snapshotFlow { sheetState.isVisible }.collect { visible ->
                if (!visible && latest != null && sheetState.currentValue == sheetState.targetValue &&
                    backStack.value.lastOrNull() == latest && wasShown) {
                    navigatorState?.pop(latest, false)
                }
                if (visible) wasShown = true
            }
        }
        latest?.LocalOwnersProvider(saveableStateHolder) {
            (latest.destination as Destination).content(this, latest)
        }
    }

    private var wasShown = false
}

/**
 * Takes only the shape for styling the sheet, while the library's overload also takes elevation
 * and colours.
 */
@Composable
fun ModalBottomSheetLayout(
    bottomSheetNavigator: BottomSheetNavigator,
    modifier: Modifier = Modifier,
    sheetShape: Shape = androidx.compose.material.MaterialTheme.shapes.large,
    content: @Composable () -> Unit,
) {
    ModalBottomSheetLayout(
        sheetContent = bottomSheetNavigator.sheetContent,
        modifier = modifier,
        sheetState = bottomSheetNavigator.sheetState,
        sheetShape = sheetShape,
        content = content,
    )
}

/**
 * Takes no deepLinks, unlike the library's bottomSheet, which accepts them alongside the route and
 * arguments.
 */
fun NavGraphBuilder.bottomSheet(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    content: @Composable ColumnScope.(NavBackStackEntry) -> Unit,
) {
    addDestination(
        BottomSheetNavigator.Destination(provider[BottomSheetNavigator::class], content).apply {
            this.route = route
            arguments.forEach { (name, argument) -> addArgument(name, argument) }
        },
    )
}
