/*
 * Keeps composable lambdas for the work experience screen in one object: an empty top bar slot and
 * an icon tinted with the theme's primary color. Because they are vals of an object, every read
 * returns the same lambda instance instead of building a new one each time.
 */
package onboarding.profile.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import app.onboarding.model.ExperienceLevel
import com.dorvodex.android.features.myprofile.domain.IndustryRoleData

internal object WorkExperienceScreenSingletons {
  // Empty top bar content
  internal val topBarLambda: @Composable RowScope.() -> Unit =
      {
        // Renders nothing, so the top bar slot stays empty.
      }

  /**
   * The icon is marked decorative by its null content description. The drawable is looked up by a
   * literal numeric id, so that id must match a resource in the build.
   */
  internal val iconLambda: @Composable () -> Unit =
      {
          Icon(
            painterResource(2131231052),
            null,
            tint = MaterialTheme.colors.primary,
          )
      }

  // Work experience screen filled with sample industries and roles
  private val industryRoleLambda: @Composable () -> Unit =
      {
          val onNextClicked = remember { { } }
          val industryRoleData =
            mapOf(
              IndustryRoleData("11", "Industry1", "11", "Role1") to
                ExperienceLevel.LESS_THAN_1_YEAR,
              IndustryRoleData("12", "Industry2", "12", "Role2") to null,
              IndustryRoleData("12", "Industry2", "13", "Role3") to null,
            )
          val onExperienceSelection = remember { { _: IndustryRoleData, _: ExperienceLevel -> } }
          renderWorkExperience(onNextClicked,
            industryRoleData,
            onExperienceSelection,
            0.5f,
            false)
      }
}
