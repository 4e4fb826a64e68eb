/*
 * Builds the ordered onboarding page list. It starts with three fixed intro pages that are not
 * tracked, then adds the configured pages with progress tracking, and ends with a loading page
 * that is not tracked.
 */
package app.onboarding

import app.network.ConfigRepository
import app.network.OnboardingPage

class OnboardingPageBuilder(
    private val configRepository: ConfigRepository,
) {
    fun buildPages(): List<PageWithTrackingProgress> {
        // A missing config yields no configured pages, leaving just the four fixed ones.
        val onboardingPages = configRepository.getOnboardingOrder() ?: emptyList()
        return mutableListOf<PageWithTrackingProgress>().apply {
            add(PageWithTrackingProgress(OnboardingPage.WelcomeScreen, trackProgress = false))
            add(PageWithTrackingProgress(OnboardingPage.AuthScreen, trackProgress = false))
            add(PageWithTrackingProgress(OnboardingPage.ContextSetting, trackProgress = false))

            onboardingPages.forEach { page ->
                add(PageWithTrackingProgress(page, trackProgress = true))
                // WorkExperience is inserted right after each RoleInterest. For example, config
                // [RoleInterest, X] gives seven pages: Welcome, Auth, ContextSetting,
                // RoleInterest, WorkExperience, X, MatchingLoading.
                if (page == OnboardingPage.RoleInterest) {
                    add(PageWithTrackingProgress(OnboardingPage.WorkExperience, trackProgress = true))
                }
            }

            add(PageWithTrackingProgress(OnboardingPage.MatchingLoading, trackProgress = false))
        }
    }
}
