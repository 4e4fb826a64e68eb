/*
 * Runs a version check while the app is in the foreground and opens the force-update screen when
 * the version is not supported. Resuming starts collecting `versionCheck.check()` on mainScope,
 * and pausing cancels that collection. Each new collection cancels the previous one, so only one
 * runs at a time. The activity callbacks keep `forceUpdateShown` in step with the most recently
 * resumed activity. That flag stops a second force-update screen from being launched, and it
 * triggers a new check when the user moves away from that screen.
 */
package app.versioncheck.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import resource.Resource
import app.versioncheck.domain.VersionCheck
import app.versioncheck.domain.VersionCheckResult
import app.versioncheck.update.AppUpdateHelper
import com.dorvodex.android.features.versioncheck.presentation.ForceUpdateActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ForceUpdateObserver(
    private val mainScope: CoroutineScope,
    private val context: Context,
    private val versionCheck: VersionCheck,
) : Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Holds the current collection. It stays null until the first check starts.
     */
    private var job: Job? = null

    // True while the last resumed activity is the force update screen
    private var forceUpdateShown = false

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onForeground() {
        collectVersionCheck()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onBackground() {
        job?.cancel()
    }

    private fun collectVersionCheck() {
        // Cancelling first stops two collectors from both reacting to results.
        job?.cancel()
        job = mainScope.launch {
            versionCheck.check().collect(ForceUpdateStateCollector())
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Re-check the version when leaving the force update screen
        if (forceUpdateShown) {
            collectVersionCheck()
        }
        // The flag is updated after the re-check decision, so the check above sees the previous
        // activity. Example: ForceUpdateActivity resumes and the flag becomes true. MainActivity
        // resumes next, which launches a check and sets the flag to false.
        forceUpdateShown = activity is ForceUpdateActivity
    }

    private inner class ForceUpdateStateCollector : FlowCollector<Resource<VersionCheckResult>> {
        override suspend fun emit(value: Resource<VersionCheckResult>) {
            // Emissions whose data is null are ignored.
            value.data?.also(::applyVersionState)
        }
    }

    private fun applyVersionState(status: VersionCheckResult) {
        when (status) {
            VersionCheckResult.SUPPORTED -> {
                // Pending update state is cleared only while the force-update screen is the last
                // resumed activity.
                if (forceUpdateShown) {
                    AppUpdateHelper.clearPending(context)
                }
            }

            VersionCheckResult.NOT_SUPPORTED -> {
                // Skipped while the force-update screen is already showing, so no second copy is
                // stacked on top.
                if (!forceUpdateShown) {
                    context.startActivity(ForceUpdateActivity.createIntent(context))
                }
            }
        }
    }

    // no-op callbacks
    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
