/*
 * Drives the saved/applied job tabs shown to signed-out users. It holds the selected tab, the
 * login prompt content and navigation events. The view model passes itself to the prompt factory
 * as AuthInterimCallbacks, so the prompts it builds call back into onLogInClicked and
 * onCreateAccountClicked. Those send sign-in or sign-up events tagged with the screen that matches
 * currentTab. selectTab updates currentTab, which drives the screen and source page, but not
 * selectedTabState. switchTab does the reverse, and both reload the tab content.
 */
package app.jobs.tracking2

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.jobs.filter.AuthPromptFactory
import app.jobs.state.NavigationEvent
import app.loginform.AuthInterimCallbacks
import app.myjobs.MyJobsTab
import app.network.FeatureFlag
import app.network.FeatureManager
import auth.screen.UnauthenticatedViewState
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class JobsTabsViewModel(
    private val mapper: AuthPromptFactory,
    private val featureManager: FeatureManager,
) : ViewModel(), AuthInterimCallbacks {


    private val events = MutableSharedFlow<NavigationEvent>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val selectedTabState = mutableStateOf<MyJobsTab?>(null)
    /**
     * Starts as the saved-jobs banner, matching the default currentTab of SavedJobs.
     */
    private val tabContent = mutableStateOf(mapper.buildLoginBanner(this))
    private var currentTab: MyJobsTab = MyJobsTab.SavedJobs
    private val videoScreeningState = MutableStateFlow<Boolean>(false)
    val videoScreeningFlow: StateFlow<Boolean> = videoScreeningState
    init {
        viewModelScope.launch {
            // The flag is read once at creation. The flow stays false until that check completes,
            // and later flag changes are not picked up.
            videoScreeningState.value =
                featureManager.isEnabled(FeatureFlag.VIDEO_SCREENING)
        }
    }

    private fun currentScreen(): Screen {
        // Any tab other than SavedJobs is reported as AppliedJobs.
        return if (currentTab == MyJobsTab.SavedJobs) Screen.SavedJobs else Screen.AppliedJobs
    }

    private fun setSelectedTabState(tab: MyJobsTab?) {
        selectedTabState.value = tab
    }


    private fun sendEvent(event: NavigationEvent) {
        events.tryEmit(event)
    }

    /**
     * Resets the selection to null so a consumed tab request is not applied again.
     */
    fun clearSelectedTab() = setSelectedTabState(null)
    fun getEvents(): MutableSharedFlow<NavigationEvent> = events
    fun getSelectedTab(): MyJobsTab? = selectedTabState.value
    fun getSourcePage(): SourcePage {
        return if (currentTab == MyJobsTab.SavedJobs) {
            SourcePage.SavedJobs
        } else {
            SourcePage.AppliedJobs
        }
    }

    fun getTabContent(): UnauthenticatedViewState = tabContent.value

    private fun loadTabContent(tab: MyJobsTab) {
        setTabContent(
            when (tab) {
                MyJobsTab.SavedJobs -> mapper.buildLoginBanner(this)
                MyJobsTab.AppliedJobs -> mapper.buildLoginPrompt(this)
            }
        )
    }

    fun onSearchClicked() = sendEvent(NavigationEvent.GoToHomeScreen)

    fun selectTab(tab: MyJobsTab) {
        currentTab = tab
        loadTabContent(tab)
    }

    fun setTabContent(content: UnauthenticatedViewState){
        tabContent.value = content
    }

    fun switchTab(tab: MyJobsTab){
        setSelectedTabState(tab)
        loadTabContent(tab)
    }


    override fun onLogInClicked() {
        // The screen is captured before the coroutine starts, so the event reflects the tab at
        // click time even if currentTab changes during the flag check.
        val screen = currentScreen()
        viewModelScope.launch {
            val isBrBasedAuth = featureManager.isEnabled(FeatureFlag.BROWSER_BASED_AUTHENTICATION)
            sendEvent(NavigationEvent.SignIn(screen, isBrBasedAuth))
        }
    }

    override fun onCreateAccountClicked() {
        val screen = currentScreen()
        viewModelScope.launch {
            val isBrBasedAuth = featureManager.isEnabled(FeatureFlag.BROWSER_BASED_AUTHENTICATION)
            sendEvent(NavigationEvent.SignUp(screen, isBrBasedAuth))
        }
    }
}
