/*
 * Schedules the batch worker through WorkManager. start begins a main-thread tick that enqueues
 * unique work at once and then every second, and stop cancels the tick and enqueues one last time.
 * Because the unique name uses KEEP, a tick does not replace a job that is already pending or
 * running, so its initial delay is not restarted every second.
 */
package au.com.branonex.hubble.io

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import core.Scheduler
import java.util.concurrent.TimeUnit

class WorkScheduler(
    private val params: Params,
) : Scheduler {

    private val handler = Handler(Looper.getMainLooper())
    private var tickRunnable: Runnable? = null

    override fun start() {
        tickRunnable = object : Runnable {
            override fun run() {
                enqueueBatchWork()
                // The runnable reposts itself, which repeats every 1000 ms until stop removes it.
                handler.postDelayed(this, 1000)
            }
        }
        // The first tick runs right away on the caller's thread, not through the handler.
        tickRunnable?.run()
    }

    override fun stop() {
        // The callback is removed before the reference is cleared, because after clearing there is
        // no handle left to cancel it.
        tickRunnable?.let { handler.removeCallbacks(it) }
        tickRunnable = null
        // The last enqueue lets events queued before stop still be sent. Under KEEP it has no
        // effect if a job is already pending.
        enqueueBatchWork()
    }

    private fun enqueueBatchWork() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        // The job waits for a connected network and for batchFrequencyMillis before it runs.
        // Exponential backoff from 30 seconds applies when the worker returns retry.
        val batchWorkRequest = OneTimeWorkRequest.Builder(BatchWorker::class.java)
            .setConstraints(constraints)
            .setInitialDelay(params.batchFrequencyMillis, TimeUnit.MILLISECONDS)
            .setInputData(BatchWorker.buildInputData(params.solUrl, params.maxEventsPerBatch, params.maxEventQueueSize))
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000, TimeUnit.MILLISECONDS)
            .build()
        WorkManager.getInstance(params.appContext).enqueueUniqueWork(
            "HubbleBatchWorker",
            ExistingWorkPolicy.KEEP,
            batchWorkRequest,
        )
    }

    data class Params(
        val appContext: Context,
        val solUrl: String,
        val batchFrequencyMillis: Long,
        val maxEventsPerBatch: Int,
        val maxEventQueueSize: Int,
    )
}
