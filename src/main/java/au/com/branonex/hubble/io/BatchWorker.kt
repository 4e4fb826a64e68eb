/*
 * Runs as a background job that reads an endpoint and two size limits from its input data, builds
 * a persistent event queue and a batch sender through the DI container, then asks the sender to
 * post the queued events. buildInputData writes the same keys that doWork reads, so the two sides
 * must stay in step.
 */
package au.com.branonex.hubble.io

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import core.HubbleRepository
import injection.DIAware
import app.di.DIModuleLoader
import org.kodein.di.instance
import logging.LoggerRegistry

class BatchWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams), DIAware {

    override suspend fun doWork(): Result {
        // With no URL there is nowhere to send, so the job ends as success and WorkManager does
        // not retry it.
        val solUrl = inputData.getString(INPUT_KEY_SOL_URL) ?: return Result.success()
        // The defaults of 100 per batch and 1000 on disk apply only when the key is absent from
        // the input data.
        val maxBatchSize = inputData.getInt(INPUT_KEY_MAX_BATCH_SIZE, 100)
        val maxEventsOnDisk = inputData.getInt(INPUT_KEY_MAX_EVENTS_ON_DISK, 1000)
        return try {
            // Module loading has to happen before the di.instance lookups below, and it sits
            // inside the try so its failures also lead to a retry.
            DIModuleLoader.load()
            val eventQueue = di.instance<PersistentEventQueue.Params, PersistentEventQueue>(
                arg = PersistentEventQueue.Params(
                    context = applicationContext,
                    maxElements = maxEventsOnDisk,
                ),
            )
            // The sender gets the queue built above, so it drains the same events that were loaded
            // from disk.
            val solClient = di.instance<SolBatchSender.Params, HubbleRepository>(
                arg = SolBatchSender.Params(
                    endpoint = solUrl,
                    batchSize = maxBatchSize,
                    eventQueue = eventQueue,
                ),
            )
            solClient.sendBatches()
            Result.success()
        } catch (e: Throwable) {
            // runAttemptCount starts at 0, so attempts 0 to 9 ask for a retry and the attempt with
            // count 10 logs the error and returns failure.
            if (runAttemptCount < 10) {
                Result.retry() // Retry up to 10 times
            } else {
                LoggerRegistry.error(e, "Unable to send events to sol backend, will retry later")
                Result.failure() // Give up, we'll try again later.
            }
        }
    }

    companion object {
        fun buildInputData(solUrl: String, maxBatchSize: Int, maxEventsOnDisk: Int) =
            Data.Builder()
                .putString(INPUT_KEY_SOL_URL, solUrl)
                .putInt(INPUT_KEY_MAX_BATCH_SIZE, maxBatchSize)
                .putInt(INPUT_KEY_MAX_EVENTS_ON_DISK, maxEventsOnDisk)
                .build()

        private const val INPUT_KEY_SOL_URL = "sol_url"
        private const val INPUT_KEY_MAX_BATCH_SIZE = "max_batch_size"
        private const val INPUT_KEY_MAX_EVENTS_ON_DISK = "max_events_on_disk"
    }
}
