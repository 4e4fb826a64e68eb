package onboarding.profile.screen

import O0.Composer
import O0.o_2
import J0.m0_2
import J0.r0_2
import B1.c_2
import app.onboarding.model.ExperienceLevel
import com.dorvodex.android.features.myprofile.domain.IndustryRoleData
import w0.Q_2

/**
 * Holds composable lambdas built once so every composition reuses the same instances instead of
 * allocating new ones.
 */
internal object WorkExperienceScreenSingletons {
  // Empty top bar content
  internal val topBarLambda =
    W0.c_2.b(21285225, false,
      {
        // Renders nothing; only the trace markers run, so the top bar slot stays empty.
        joraTopAppBar: Q_2,
        composer: Composer,
        changed: Int,
        ->
        if ((changed and 0x11) == 16 && composer.s()) {
          composer.y()
        } else {
          if (o_2.H()) {
            o_2.Q(21285225, changed, -1,
              "com.dorvodex.android.features.onboarding.profile.presentation.view.screen.ComposableSingletons" +
                "${'$'}WorkExperienceScreenKt.lambda-1.<anonymous> (WorkExperienceScreen.kt:64)"
            )
          }
          if (o_2.H()) {
            o_2.P()
          }
        }
      })

  internal val iconLambda =
    W0.c_2.b(-1839983662, false,
      { composer: Composer, changed: Int ->
        if ((changed and 3) == 2 && composer.s()) {
          composer.y()
        } else {
          if (o_2.H()) {
            o_2.Q(-1839983662, changed, -1,
              "com.dorvodex.android.features.onboarding.profile.presentation.view.screen.ComposableSingletons${'$'}WorkExperienceScreenKt.lambda-2.<anonymous> (WorkExperienceScreen.kt:198)"
            )
          }
          // The drawable is tinted with a colour from the theme, so the icon follows light and
          // dark schemes.
          m0_2.a(
            c_2.c(2131231052, composer, 6),
            null,
            null,
            r0_2.a.a(composer, r0_2.b).j(),
            composer,
            48,
            4,
          )
          if (o_2.H()) {
            o_2.P()
          }
        }
      })

  // Work experience screen filled with sample industries and roles
  private val industryRoleLambda =
    W0.c_2.b(93705321, false,
      { composer: Composer, changed: Int ->
        if ((changed and 3) == 2 && composer.s()) {
          composer.y()
        } else {
          if (o_2.H()) {
            o_2.Q(93705321, changed, -1,
              "com.dorvodex.android.features.onboarding.profile.presentation.view.screen.ComposableSingletons" +
                "${'$'}WorkExperienceScreenKt.lambda-3.<anonymous> (WorkExperienceScreen.kt:226)"
            )
          }
          // Each empty callback is remembered once; when the slot is empty it stores the new
          // lambda, and on later compositions it returns the stored one.
          composer.T(1507032471)
          val onNextClicked =
            composer.f()
              .let {
                if (it == Composer.a.a()) {
                  { }
                    .also(composer::J)
                } else {
                  it
                }
              } as () -> Unit
          composer.I()
          // Two entries share industry "12" with different roles, so grouping by industry shows
          // one industry holding two roles. Null means no level has been picked yet.
          val industryRoleData =
            mapOf(
              IndustryRoleData("11", "Industry1", "11", "Role1") to
                ExperienceLevel.LESS_THAN_1_YEAR,
              IndustryRoleData("12", "Industry2", "12", "Role2") to null,
              IndustryRoleData("12", "Industry2", "13", "Role3") to null,
            )
          composer.T(1507052288)
          val onExperienceSelection =
            composer.f()
              .let {
                if (it == Composer.a.a()) {
                  { _: IndustryRoleData, _: ExperienceLevel -> }
                    .also(composer::J)
                } else {
                  it
                }
              } as (IndustryRoleData, ExperienceLevel) -> Unit
          composer.I()
          // Sample state has progress 0.5f with the last flag false and no error value.
          renderWorkExperience(onNextClicked,
            industryRoleData,
            onExperienceSelection,
            0.5f,
            false,
            null,
            composer,
            28038,
            32)
          if (o_2.H()) {
            o_2.P()
          }
        }
      })
}
