/*
 * Holds Compose content lambdas in a singleton object, so each getter hands back the same instance
 * on every call instead of building a new lambda during each recomposition. Two icon lambdas and a
 * list-header lambda are exposed through getters. A private preview lambda builds sample job-title
 * state and renders JobTitlesView with it. Every callback in that sample points at an empty
 * private function, so interacting with the preview changes nothing.
 */
package profile.view

import com.dorvodex.android.R
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.profile.career.JobTitleSuggestionsViewState
import app.profile.career.JobTitleViewState
import androidx.compose.material3.HorizontalDivider
import theme.cardColor

object JobTitlesComposableSingletons {
    /**
     * Created once when the object initialises; the null contentDescription marks the icon as
     * decorative, so accessibility services skip it.
     */
    private val searchIcon: @Composable () -> Unit = {
        androidx.compose.material3.Icon(
            painter = painterResource(id = R.drawable.materialsymbols_search),
            contentDescription = null,
        )
    }

    /**
     * The LazyItemScope receiver means this can only be passed where lazy-list item content is
     * expected; it emits the header text first and the divider after it.
     */
    private val popularTitlesHeader: @Composable LazyItemScope.() -> Unit = {
        androidx.compose.material3.Text(
            modifier = Modifier.padding(vertical = 12.dp),
            text = androidx.compose.ui.res.stringResource(id = R.string.job_titles_popular),
            color = MaterialTheme.colorScheme.cardColor,
            style = MaterialTheme.typography.titleMedium,
        )

        HorizontalDivider(modifier = Modifier.padding(horizontal = 8.dp))
    }

    private val closeIcon: @Composable () -> Unit = {
        androidx.compose.material3.Icon(
            painter = painterResource(id = R.drawable.materialsymbols_close_24),
            contentDescription = null,
        )
    }

    /**
     * Sample state for the job-titles screen: three suggestions with roleIds "1" to "3", of which
     * only the first has isSelected set, and "Job" as the starting query.
     */
    private val jobTitlesPreview: @Composable () -> Unit = {
        val items =
            listOf(
                JobTitleSuggestionsViewState.JobTitleSuggestion(
                    title = "Senior Software Engineer",
                    roleId = "1",
                    isSelected = true,
                    onSelection = JobTitlesComposableSingletons::onSeniorEngineerClick,
                    matchingRange = null,
                ),
                JobTitleSuggestionsViewState.JobTitleSuggestion(
                    title = "Software Developer",
                    roleId = "2",
                    isSelected = false,
                    onSelection = JobTitlesComposableSingletons::onSoftwareDeveloperClick,
                    matchingRange = null,
                ),
                JobTitleSuggestionsViewState.JobTitleSuggestion(
                    title = "Junior Developer",
                    roleId = "3",
                    isSelected = false,
                    onSelection = JobTitlesComposableSingletons::onJuniorDeveloperClick,
                    matchingRange = null,
                ),
            )
        JobTitlesView(JobTitleViewState(
            defaultQuery = "Job",
            onDismiss = JobTitlesComposableSingletons::onSearchClick,
            onJobTitleTextChange = JobTitlesComposableSingletons::onQueryChange,
            jobTitleSuggestions = JobTitleSuggestionsViewState(jobTitles = items),
            errorMessageResId = null,
        ))
    }

    /**
     * Returns the stored lambda rather than a new one, so callers get a stable reference.
     */
    fun getSearchIcon(): @Composable () -> Unit = searchIcon

    fun getPopularTitlesHeader(): @Composable LazyItemScope.() -> Unit = popularTitlesHeader

    fun getCloseIcon(): @Composable () -> Unit = closeIcon

    /**
     * Each handler has an empty body and is passed by function reference; the parameterless ones
     * fit the suggestion and dismiss callbacks.
     */
    @Suppress("unused", "UNUSED_PARAMETER")
    private fun onSeniorEngineerClick() {
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    private fun onSoftwareDeveloperClick() {
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    private fun onJuniorDeveloperClick() {
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    private fun onSearchClick() {
    }

    /**
     * Takes a String so the reference fits onJobTitleTextChange.
     */
    @Suppress("unused", "UNUSED_PARAMETER")
    private fun onQueryChange(query: String) {
    }
}
