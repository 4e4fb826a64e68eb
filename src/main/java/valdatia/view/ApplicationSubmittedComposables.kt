/*
 * Holds two shared composable slot lambdas for the submitted state: a list item that draws
 * applicationSubmittedItemView and a button label read from a string resource.
 */
package valdatia.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dorvodex.android.R

internal object ApplicationSubmittedComposables {
    /**
     * As an object property this lambda is created once, so every caller gets the same instance.
     */
    val itemLambda: @Composable LazyItemScope.() -> Unit = {
        applicationSubmittedItemView()
    }

    val buttonLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(id = R.string.profile_apply_application_submitted_cta))
    }
}
