/*
 * Holds ready-made Compose content lambdas: two arrow icons, a title, a spacer, button text, and a
 * role-categories view filled with fixed sample roles. Each lambda is a stored value that forwards
 * to a composable function on a private nested object and passes its receiver scope along where it
 * has one. Callers hand these values to content slots typed as plain, LazyItemScope or RowScope
 * composables, and Kotlin only accepts a lambda whose receiver type matches the slot.
 */
package profile.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.profile.career.RoleCategoryViewState
import app.profile.career.RoleSuggestions
import com.dorvodex.android.R
import com.dorvodex.android.features.myprofile.presentation.DialogStartDestination
import theme.cardColor

object RoleCategoriesLambdas {
    /**
     * Stored as a val, so every caller gets this same lambda instance rather than a new one per
     * access.
     */
    val iconLambda: @Composable () -> Unit = { IconContentLambda.RenderIcon() }

    /**
     * The LazyItemScope receiver lets this fill a lazy list item slot; the scope reaches
     * RenderTitle as this.
     */
    val titleLambda: @Composable LazyItemScope.() -> Unit = { TitleTextLambda.RenderTitle(this) }

    val spacerLambda: @Composable LazyItemScope.() -> Unit = { SpacerLambda.RenderSpacer(this) }

    /**
     * The RowScope receiver matches row-based content slots such as a Material Button's content
     * parameter.
     */
    val buttonTextLambda: @Composable RowScope.() -> Unit = { PrimaryButtonTextLambda.RenderButtonText(this) }

    val secondIconLambda: @Composable () -> Unit = { SecondIconContentLambda.RenderSecondIcon() }

    /**
     * Private, so only code inside this object can use it.
     */
    private val dialogLambda: @Composable () -> Unit = { DialogPreviewLambda.RenderDialog() }

    private object IconContentLambda {
        @Composable
        fun RenderIcon() {
            // A null contentDescription makes accessibility services treat the icon as decorative.
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow),
                contentDescription = null
            )
        }
    }

    private object TitleTextLambda {
        @Composable
        fun RenderTitle(scope: LazyItemScope) {
            // The colour comes from the cardColor extension on the current theme's colors, so it
            // follows whatever MaterialTheme wraps it.
            Text(
                text = stringResource(R.string.onboarding_career_interest_title),
                color = MaterialTheme.colors.cardColor,
                style = MaterialTheme.typography.h6
            )
        }
    }

    private object SpacerLambda {
        @Composable
        fun RenderSpacer(scope: LazyItemScope) {
            Spacer(modifier = Modifier.height(80.dp))
        }
    }

    private object PrimaryButtonTextLambda {
        @Composable
        fun RenderButtonText(scope: RowScope) {
            Text(text = stringResource(R.string.btn_search_again))
        }
    }

    private object SecondIconContentLambda {
        @Composable
        fun RenderSecondIcon() {
            Icon(
                painter = painterResource(R.drawable.icon_arrow_down),
                contentDescription = null
            )
        }
    }

    private object DialogPreviewLambda {
        @Composable
        fun RenderDialog() {
            // Three fixed roles, only the first selected; their onSelection callbacks do nothing,
            // so tapping changes nothing.
            val sampleSuggestions = listOf(
                RoleSuggestions.RoleSuggestion(
                    id = "1",
                    name = "Software Engineer",
                    isSelected = true,
                    onSelection = {}
                ),
                RoleSuggestions.RoleSuggestion(
                    id = "2",
                    name = "Product Manager",
                    isSelected = false,
                    onSelection = {}
                ),
                RoleSuggestions.RoleSuggestion(
                    id = "3",
                    name = "Data Scientist",
                    isSelected = false,
                    onSelection = {}
                )
            )

            // Every callback is empty and isMultiSelect is true; the positional 5 after named
            // arguments compiles only because each named one sits in its declared position, so 5
            // fills the third parameter.
            RoleCategoriesView(
                viewState = RoleCategoryViewState(
                    onDismiss = {},
                    onDone = {},
                    onRoleTextChange = {},
                    roleSuggestions = RoleSuggestions(sampleSuggestions),
                    isMultiSelect = true
                ),
                startDestination = DialogStartDestination.CreateEditProfile,
                5
            )
        }
    }
}
