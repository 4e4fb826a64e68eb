/*
 * Lists navigation destinations, each tying a target class to an optional fallbackTarget class and
 * a clearBackStack flag that defaults to false.
 */
package navigation

import com.dorvodex.android.features.home.presentation.SearchJobsFragment
import com.dorvodex.android.features.jobdetail.presentation.JobDetailActivity
import com.dorvodex.android.features.myjobs.presentation.MyJobsFragment
import com.dorvodex.android.features.myprofile.presentation.MyProfileFragment
import com.dorvodex.android.features.onplatform.presentation.OnPlatformMatchingFragment
import com.dorvodex.android.features.quanoza.presentation.AlertsFragment
import com.dorvodex.android.features.search.presentation.SearchFormActivity
import com.dorvodex.android.features.searchresults.presentation.SearchActivity
import com.dorvodex.android.presentation.activities.NavigationActivity
import kotlin.reflect.KClass

enum class ScreenDestination(val target: KClass<*>, private val fallbackTarget: KClass<*>? = null, private val clearBackStack: Boolean = false) {
    /**
     * Back and Up carry Any::class as target, so they name no concrete screen class.
     */
    Back(Any::class),
    Up(Any::class),

    /**
     * Fragment destinations pair their fragment with NavigationActivity as fallbackTarget.
     */
    Home(SearchJobsFragment::class, NavigationActivity::class),
    SearchResults(SearchActivity::class),
    /**
     * HomeOrSearchResult has no concrete target and only a NavigationActivity fallback.
     */
    HomeOrSearchResult(Any::class, NavigationActivity::class),

    Matches(OnPlatformMatchingFragment::class, NavigationActivity::class),
    MyJobs(MyJobsFragment::class, NavigationActivity::class),
    MyAlerts(AlertsFragment::class, NavigationActivity::class),
    MyProfile(MyProfileFragment::class, NavigationActivity::class),

    /**
     * SearchForm is the only entry that sets clearBackStack to true.
     */
    SearchForm(SearchFormActivity::class, clearBackStack = true),
    JobDetail(JobDetailActivity::class),

    InternalWeb(Any::class),
    ExternalWeb(Any::class)
}
