/*
 * Pairs each bottom-bar tab with the menu item id that stands for it, so either one can be found
 * from the other.
 */
package app.navigation2

import com.dorvodex.android.R

/** The bottom bar's tabs, each with its menu item id. */
enum class NavigationTab(val tabId: Int) {
    Home(R.id.main_nav_home),
    Matches(R.id.main_nav_matching),
    MyJobs(R.id.main_nav_my_jobs),
    Alerts(R.id.main_nav_search_alerts),
    Me(R.id.main_nav_my_profile),
}
