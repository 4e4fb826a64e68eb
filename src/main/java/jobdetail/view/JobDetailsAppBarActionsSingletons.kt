/*
 * Holds composable lambdas for the job details app bar as object properties: the overflow icon and
 * two dropdown item labels. Each property delegates to a private object that draws one element,
 * and the two dropdown lambdas pass their RowScope along without reading it.
 */
package jobdetail.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dorvodex.android.R

object JobDetailsAppBarActionsSingletons {

    // appBarActionsLambda draws the app bar actions icon.
    val appBarActionsLambda: @Composable () -> Unit = {
        AppBarActionsIconLambda.drawAppBarIcon()
    }

    val dropdownItemOneLambda: @Composable RowScope.() -> Unit = {
        DropdownItemOneLambda.drawDropdownItemOne(this)
    }

    val dropdownItemTwoLambda: @Composable RowScope.() -> Unit = {
        DropdownItemTwoLambda.drawDropdownItemTwo(this)
    }

    private object AppBarActionsIconLambda {
        @Composable
        fun drawAppBarIcon() {
            // Shows the standard vertical three-dot overflow icon.
            Icon(
                imageVector = Icons.Default.MoreVert,
                contentDescription = ""
            )
        }
    }

    private object DropdownItemOneLambda {
        @Composable
        fun drawDropdownItemOne(content: RowScope) {
            // Both dropdown labels come from string resources, so they follow the device locale.
            Text(stringResource(id = R.string.job_dropdown_item_one_save))
        }
    }

    private object DropdownItemTwoLambda {
        @Composable
        fun drawDropdownItemTwo(content: RowScope) {
            Text(stringResource(id = R.string.job_dropdown_item_two))
        }
    }
}
