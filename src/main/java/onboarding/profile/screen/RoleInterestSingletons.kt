/*
 * Provides shared composable pieces for the role interest step: an empty app bar slot, a continue
 * button label, and the full role screen rendered with sample roles and no-op callbacks. Because
 * each piece is a val on an object, every caller reuses the same instance.
 */
package onboarding.profile.screen

import com.dorvodex.android.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dorvodex.android.features.myprofile.domain.IndustryRoleData
import com.dorvodex.android.features.onboarding.profile.presentation.view.screen.RoleInterestInfoScreen
import com.dorvodex.android.ng.domain.Country

internal object RoleInterestSingletons {

    /**
     * Emits no content, so whatever slot receives it stays blank.
     */
    val topAppBarLambda: @Composable RowScope.() -> Unit = { }
    /**
     * The label comes from a string resource, so it follows the device locale.
     */
    val primaryButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.button_continue_text),
        )
    }
    val roleListLambda: @Composable () -> Unit = @Composable {
        // The three sample roles all share industryId "1" and roleId "1" and differ only by
        // roleName. Every callback ignores its input, including the two-argument onRoleSelected.
        RoleInterestInfoScreen(
            onClickNext = { },
            onClickSelectRoles = { },
            alpha = 0.25f,
            country = Country.AU,
            onRoleSelected = {
                          _, _ -> },
            industryRoles = listOf(
                IndustryRoleData(
                    industryId = "1",
                    industryName = "Tech",
                    roleId = "1",
                    roleName = "Software Engineer"
                ),
                IndustryRoleData(
                    industryId = "1",
                    industryName = "Tech",
                    roleId = "1",
                    roleName = "Data Scientist"
                ),
                IndustryRoleData(
                    industryId = "1",
                    industryName = "Tech",
                    roleId = "1",
                    roleName = "Product Manager"
                ))
        )
    }
}
