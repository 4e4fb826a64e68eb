/*
 * Turns activity results into events on a LiveData exposed read-only. It also keeps the latest
 * source-page builder twice: as a readable value and as an emission on a shared flow.
 */
package app.jobs.tracking2

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.livedata.EventLiveData
import com.dorvodex.android.ng.domain.SourcePage
import activityresult.ActivityResultEvent
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Relays activity results and the latest source page request.
 */
class ActivityResultViewModel : ViewModel() {
    private val activityResults = EventLiveData<ActivityResultEvent>()
    val activityResultFlow: LiveData<ActivityResultEvent> = activityResults

    /**
     * With no replay, one extra buffer slot and DROP_OLDEST, tryEmit never suspends or fails. An
     * unread builder is replaced by a newer one, and emissions made with no collector are lost.
     */
    var pendingRequests: MutableSharedFlow<CategoryItemBuilder> = MutableSharedFlow(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
        private set

    var pageState: CategoryItemBuilder? = null
        private set

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        activityResults.post(ActivityResultEvent(requestCode, resultCode, data))
    }

    /** Stores the request for the given source page and emits it to [pendingRequests]. */
    fun setSourcePage(sourcePage: SourcePage) {
        // pageState is set whether or not any collector receives the emission, so late readers can
        // still get the last request here.
        pageState = CategoryItemBuilder(sourcePage).also { categoryItemBuilder ->
            pendingRequests.tryEmit(categoryItemBuilder)
        }
    }
}
